#!/usr/bin/env python3
"""The static layout check: python3 tools/layoutlint.py [layout.xml ...] (default: every layout in src/main/res/layout).
Finds LinearLayout with no orientation (2+ children), a match_parent child ahead of others in a
LinearLayout's direction, 3+ unplaced children in a Frame/Relative/Constraint/Coordinator layout."""
import sys, glob
import xml.etree.ElementTree as ET
A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
def tag(e): return e.tag.split('.')[-1]
FRAMES = {'FrameLayout', 'RelativeLayout', 'ConstraintLayout', 'CoordinatorLayout', 'MaterialCardView', 'CardView'}
REL = ['layout_below', 'layout_above', 'layout_toEndOf', 'layout_toStartOf', 'layout_toRightOf', 'layout_toLeftOf',
       'layout_alignParentTop', 'layout_alignParentBottom', 'layout_alignParentStart', 'layout_alignParentEnd',
       'layout_alignParentLeft', 'layout_alignParentRight', 'layout_centerInParent', 'layout_centerVertical',
       'layout_centerHorizontal', 'layout_alignTop', 'layout_alignBottom', 'layout_alignBaseline']
def placed(parent, c):
    t = tag(parent)
    if t in ('FrameLayout', 'CoordinatorLayout', 'MaterialCardView', 'CardView'):
        return (A + 'layout_gravity') in c.attrib or (APP + 'layout_anchor') in c.attrib or (APP + 'layout_behavior') in c.attrib
    if t == 'RelativeLayout':
        return any(A + r in c.attrib for r in REL)
    if t == 'ConstraintLayout':
        flows = ','.join(f.attrib.get(APP + 'constraint_referenced_ids', '') for f in parent if tag(f) == 'Flow').split(',')
        return any(k.startswith(APP + 'layout_constraint') for k in c.attrib) or c.attrib.get(A + 'id', '').split('/')[-1] in flows or tag(c) in ('Flow', 'Group', 'Guideline', 'Barrier')
    return True
def check(path):
    out = []
    try: root = ET.parse(path).getroot()
    except Exception as ex: return [f'{path}: parse {ex}']
    for e in root.iter():
        kids = [c for c in e if isinstance(c.tag, str) and tag(c) not in ('requestFocus', 'tag')]
        t = tag(e)
        ident = e.attrib.get(A + 'id', '')
        if t in ('LinearLayout', 'LinearLayoutCompat') and len(kids) >= 2:
            orient = e.attrib.get(A + 'orientation', 'horizontal')
            if (A + 'orientation') not in e.attrib:
                out.append(f'{path}: LinearLayout {ident} no orientation, {len(kids)} children')
            dim = A + ('layout_width' if orient == 'horizontal' else 'layout_height')
            for i, c in enumerate(kids[:-1]):
                if c.attrib.get(dim) in ('match_parent', 'fill_parent') and not c.attrib.get(A + 'layout_weight'):
                    out.append(f'{path}: {t} {ident} ({orient}) child {i} {tag(c)} {c.attrib.get(A+"id","")} match_parent ahead of {len(kids)-1-i}')
                    break
        if t in FRAMES and len(kids) >= 3:
            un = [c for c in kids if not placed(e, c)]
            if len(un) >= 3:
                out.append(f'{path}: {t} {ident} {len(un)} of {len(kids)} children unplaced: ' + ' '.join(c.attrib.get(A + 'id', tag(c)) for c in un))
    return out
files = sys.argv[1:] or sorted(glob.glob('src/main/res/layout/*.xml'))
n = 0
for f in files:
    for line in check(f): print(line); n += 1
print(f'# {n} findings', file=sys.stderr)
