"""Dev helper: adds to src/main/res/values/public.xml an entry for each resource defined under
src/main/res that the first commit's R$drawable/R$layout/R$string/R$style give a value, keeping
the entries already there. Run: python3 build/pin.py"""
import os, re, glob
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, 'src/main/res')
pub = os.path.join(res, 'values/public.xml')
known = {}
for t in ('drawable', 'layout', 'string', 'style'):
    src = open(os.path.join(root, 'src/main/java/com/lorrono/comics/R$%s.java' % t)).read()
    for n, v in re.findall(r'int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+)', src):
        known[(t, n)] = v.lower()
defined = set()
for d in os.listdir(res):
    t = d.split('-')[0]
    for f in glob.glob(os.path.join(res, d, '*')):
        if t == 'values':
            for kind, n in re.findall(r'<(string|style|color|item type="id"|dimen|array|string-array)\s+name="([\w.]+)"', open(f).read()):
                kind = 'id' if kind.startswith('item') else kind
                defined.add((kind, n.replace('.', '_')))
        else:
            defined.add((t, os.path.basename(f).split('.')[0]))
text = open(pub).read() if os.path.exists(pub) else '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n</resources>\n'
have = set(re.findall(r'type="(\w+)" name="([\w.]+)"', text))
have = {(t, n.replace('.', '_')) for t, n in have}
add = []
for key in sorted(defined - have):
    if key in known:
        name = key[1]
        if key[0] == 'style':
            m = re.search(r'<style\s+name="(%s)"' % name.replace('_', '[._]'), ''.join(open(f).read() for f in glob.glob(os.path.join(res, 'values*/*.xml'))))
            name = m.group(1) if m else name
        add.append('    <public type="%s" name="%s" id="%s" />\n' % (key[0], name, known[key]))
    else:
        print('no pin for', key)
text = text.replace('</resources>', ''.join(add) + '</resources>')
open(pub, 'w').write(text)
print('added', len(add))
