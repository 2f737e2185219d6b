#!/usr/bin/env bash
# Android resource step of the Maven build; maven-antrun-plugin runs it in generate-sources.
#  1. links against the API 34 framework table in android-all 14's jar (copied by maven-dependency-plugin)
#  2. unzips every AAR that Maven resolved (lists written by dependency:build-classpath)
#  3. aapt2-compiles each AAR's res/ (macros expanded first where needed: ExpandMacros.java) and the app's res/
#  4. aapt2-links them: libraries as overlays, the app last so it wins -> target/android/app.ap_ + R.java (app package)
#  5. writes R.java for every library package from its R.txt with the linked ids (LibraryR.java)
# Environment (set in pom.xml): JAVA JAR AAPT2 APP_PACKAGE MIN_SDK TARGET_SDK LOCAL_REPO BASEDIR TARGET
set -euo pipefail
OUT="$TARGET/android"
FLAT="$OUT/flat"
GEN="$TARGET/generated-sources/r"
mkdir -p "$OUT" "$FLAT"
command -v "$AAPT2" >/dev/null || { echo "android-res: '$AAPT2' not found (Debian/Ubuntu: apt-get install aapt)" >&2; exit 1; }

# 1. framework table (API 34: it has android:attr/lStar and the system colours that core and material ask for)
FW="$OUT/framework-34.jar"

# 2. the resolved AARs; when the set changes, drop everything derived from the old set
current="$(for s in main test; do { tr ':' '\n' < "$OUT/aars-$s.txt"; echo; } | sed "/^$/d; s|^|$s |"; done | LC_ALL=C sort)"
if [ "$current" != "$(cat "$OUT/aars.lst" 2>/dev/null)" ]; then
  rm -rf "$TARGET/aars" "$FLAT" "$OUT/res-expanded" "$TARGET/classes" "$TARGET/test-classes"
  mkdir -p "$FLAT"
fi
while read -r scope aar; do
  rel="${aar#$LOCAL_REPO/}"; dir="$TARGET/aars/$scope/${rel%/*}"      # .../<group path>/<artifact>/<version>
  if [ ! -f "$dir/AndroidManifest.xml" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && "$JAR" xf "$aar")
  fi
done <<< "$current"
echo "$current" > "$OUT/aars.lst"

# 3. compile library resources (one .flata per AAR, cached), collect library packages and R.txt files
overlays=()
packages=()
while IFS= read -r manifest; do
  dir="$(dirname "$manifest")"
  pkg="$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)"
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PACKAGE" ] && packages+=("$pkg=$dir/R.txt")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    name="$(echo "${dir#$TARGET/aars/}" | tr '/' '_')"
    flata="$FLAT/$name.flata"
    if [ ! -s "$flata" ]; then
      res="$dir/res"
      if grep -q '<macro ' "$res"/values*/*.xml 2>/dev/null; then
        res="$OUT/res-expanded/$name"; rm -rf "$res"
        "$JAVA" "$BASEDIR/build/ExpandMacros.java" "$dir/res" "$res"
      fi
      "$AAPT2" compile --dir "$res" -o "$flata.tmp"
      mv "$flata.tmp" "$flata"
    fi
    overlays+=("$flata")
  fi
done < <(find "$TARGET/aars" -name AndroidManifest.xml -not -path '*/res/*' | LC_ALL=C sort)

# 4. app resources, then link
"$AAPT2" compile --dir "$BASEDIR/src/main/res" -o "$FLAT/app.flata.tmp"
mv "$FLAT/app.flata.tmp" "$FLAT/app.flata"
args=()
for f in "${overlays[@]}"; do args+=(-R "$f"); done
rm -rf "$GEN"; mkdir -p "$GEN"
"$AAPT2" link \
  -I "$FW" \
  --manifest "$BASEDIR/src/main/AndroidManifest.xml" \
  --min-sdk-version "$MIN_SDK" --target-sdk-version "$TARGET_SDK" \
  --auto-add-overlay \
  "${args[@]}" -R "$FLAT/app.flata" \
  --java "$GEN" \
  --output-text-symbols "$OUT/R.txt" \
  -o "$OUT/app.ap_"

# 5. R.java for every library package: the symbols of its own R.txt, with the ids linked above; the project's
#    other own packages (OWN_PACKAGES) get the linked symbols that the sources name as R.<type>.<name>
{ grep -rhoE '\bR\.[a-z]+\.[A-Za-z0-9_]+' "$TARGET/src-main" "$BASEDIR/stubs" 2>/dev/null || true; } | sed 's/^R\.//; s/\./ /' | sort -u \
  | awk 'NR==FNR { want[$1 " " $2] = 1; next } ($2 " " $3) in want' - "$OUT/R.txt" > "$OUT/R-own.txt"
for p in $OWN_PACKAGES; do packages+=("$p=$OUT/R-own.txt"); done
"$JAVA" "$BASEDIR/build/LibraryR.java" "$OUT/R.txt" "$GEN" "${packages[@]}"
echo "android-res: linked the resources of ${#overlays[@]} AARs + the app into $OUT/app.ap_"
