#!/usr/bin/env python3
"""Dev-time helper: compute a flat, Gradle-like ('highest wins', pins override) closure of Maven
coordinates from POMs in ~/.m2, fetching missing POMs in batches through mvn."""
import os, re, sys, subprocess, json, xml.etree.ElementTree as ET
M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def pom_path(g, a, v):
    return f"{M2}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.pom"

def fetch(coords):
    coords = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not coords: return
    deps = ''.join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>" for g, a, v in coords)
    os.makedirs('fetch', exist_ok=True)
    open('fetch/pom.xml', 'w').write(f'<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>f</artifactId><version>1</version><dependencies>{deps}</dependencies></project>')
    r = subprocess.run(['mvn', '-q', '-f', 'fetch/pom.xml', 'dependency:resolve', '-Dmdep.failOnMissing=false'], capture_output=True, text=True)
    for c in coords:
        if not os.path.exists(pom_path(*c)):
            # try individually to get error
            r = subprocess.run(['mvn', '-q', 'dependency:get', f'-Dartifact={c[0]}:{c[1]}:{c[2]}:pom', '-Dtransitive=false'], capture_output=True, text=True)
            if not os.path.exists(pom_path(*c)):
                print('MISSING POM', c, file=sys.stderr)

def ispinned(pins,g,a):
    return f'{g}:{a}' in pins or f'{g}:*' in pins
def pin(pins,g,a,v):
    return pins.get(f'{g}:{a}', pins.get(f'{g}:*', v))

def vkey(v):
    parts = re.split(r'[.-]', v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            m = re.match(r'(alpha|beta|rc|RC|M|dev)(\d*)', p)
            if m: out.append((0, {'dev':0,'alpha':1,'beta':2,'M':2,'rc':3,'RC':3}[m.group(1)], m.group(2) and int(m.group(2)) or 0))
            else: out.append((1, 0, p))
    out.append((1, 0, ''))
    return out

def parse(g, a, v):
    t = ET.parse(pom_path(g, a, v)).getroot()
    def tx(e, n, d=None):
        x = e.find(NS + n)
        return x.text.strip() if x is not None and x.text else d
    packaging = tx(t, 'packaging', 'jar')
    deps = []
    ds = t.find(NS + 'dependencies')
    if ds is not None:
        for d in ds.findall(NS + 'dependency'):
            dv = tx(d, 'version')
            if dv is None: continue
            dv = dv.strip('[]()').split(',')[0]
            deps.append(dict(g=tx(d, 'groupId'), a=tx(d, 'artifactId'), v=dv, type=tx(d, 'type', 'jar'),
                             scope=tx(d, 'scope', 'compile'), optional=tx(d, 'optional', 'false') == 'true',
                             classifier=tx(d, 'classifier')))
    return packaging, deps

def closure(roots, pins, skip=()):
    sel = {}   # (g,a) -> version
    for r in roots:
        g, a, v = r.split(':'); sel[(g, a)] = pin(pins,g,a,v)
    while True:
        fetch([(g, a, v) for (g, a), v in sel.items()])
        changed = False
        info = {}
        for (g, a), v in list(sel.items()):
            if not os.path.exists(pom_path(g, a, v)): continue
            pk, deps = parse(g, a, v)
            info[(g, a)] = (v, pk, deps)
            for d in deps:
                if d['scope'] not in ('compile', 'runtime') or d['optional']: continue
                k = (d['g'], d['a'])
                if f'{k[0]}:{k[1]}' in skip or f'{k[0]}:*' in skip: continue
                nv = pin(pins,k[0],k[1],d['v'])
                if k not in sel or (not ispinned(pins,k[0],k[1]) and vkey(nv) > vkey(sel[k])):
                    sel[k] = nv; changed = True
        if not changed: break
    return sel, info

if __name__ == '__main__':
    cfg = json.load(open(sys.argv[1]))
    sel, info = closure(cfg['roots'], cfg.get('pins', {}), cfg.get('skip', []))
    # who requests what (for max-version drivers)
    want = {}
    for (g, a), (v, pk, deps) in info.items():
        for d in deps:
            if d['scope'] in ('compile', 'runtime') and not d['optional']:
                want.setdefault((d['g'], d['a']), []).append((d['v'], f'{a}:{v}'))
    for (g, a), v in sorted(sel.items()):
        pk = info.get((g, a), (None, '?', None))[1]
        deps = info.get((g, a), (None, None, []))[2]
        kmproot = any(d['a'] in (a + '-android', a + '-jvm') for d in deps)
        drivers = sorted(set(w for w in want.get((g, a), []) if w[0] == v))[:3]
        print(f"{g}:{a}:{v}\t{pk}\t{'KMPROOT' if kmproot else ''}\t{drivers}")

def emit_xml(sel, info, scope, exclude=()):
    lines = []
    for (g, a), v in sorted(sel.items()):
        if (g, a) in exclude: continue
        pk = info.get((g, a), (None, '?', []))[1]
        deps = info.get((g, a), (None, None, []))[2]
        if pk == 'pom' or any(d['a'] in (a + '-android', a + '-jvm') for d in deps):
            continue  # KMP root: only Gradle metadata + a common-metadata jar; its -android/-jvm artifact is listed instead
        t = '<type>aar</type>' if pk == 'aar' else ''
        sc = f'<scope>{scope}</scope>' if scope != 'compile' else ''
        lines.append(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{t}{sc}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
    return lines
