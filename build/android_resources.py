#!/usr/bin/env python3
"""Builds the app's resource table with Debian's aapt (v1) for Robolectric.

Run by Maven (pom.xml) as: android_resources.py <project dir> <target dir>.
- unpacks every AAR of target/aars into target/classes (classes.jar and libs/*.jar), and the
  test AARs of target/test-aars into target/test-classes;
- rewrites each AAR's res/ for aapt v1 and runs aapt on the app's res, then the libraries';
- aapt v1 wants attr as type 0x01 while the committed R.java has it at 0x03: the attrs are
  pinned at 0x01 for aapt and types 0x01 and 0x03 are swapped in its output afterwards;
- fails if any entry of the committed R.java differs from the table's R.txt;
- writes each library's R class from its R.txt with the table's values.
"""
import os, re, shutil, struct, subprocess, sys, xml.etree.ElementTree as ET, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
ANDROID_NS = '{http://schemas.android.com/apk/res/android}'
# Framework attrs newer than the framework apk (API 29) that library styleables name.
NEWER_ATTRS = {'lStar': 0x01010647}

project, target = sys.argv[1], sys.argv[2]
aars, work = os.path.join(target, 'aars'), os.path.join(target, 'aar-work')
classes, gen = os.path.join(target, 'classes'), os.path.join(target, 'generated-sources', 'r')
app_res, manifest = os.path.join(project, 'src/main/res'), os.path.join(project, 'src/main/AndroidManifest.xml')
r_java = os.path.join(project, 'src/main/java/com/lannotro/video_tv/R.java')
apk, symbols = os.path.join(target, 'resources.apk'), os.path.join(target, 'symbols')


def newest(*paths):
    stamp = 0
    for path in paths:
        for root, _, files in os.walk(path) if os.path.isdir(path) else [('', [], [path])]:
            for f in files:
                stamp = max(stamp, os.path.getmtime(os.path.join(root, f)))
    return stamp


def framework_attrs():
    out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
    return set(re.findall(r'android:attr/(\w+):', out))


def unpack(aar, name, classes):
    """Copies the AAR's classes into `classes`, its res into the work folder; returns its package."""
    dest = os.path.join(work, name)
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(dest)
    libs = os.path.join(dest, 'libs')
    jars = [os.path.join(dest, 'classes.jar')] + ([os.path.join(libs, j) for j in sorted(os.listdir(libs))
                                                   if j.endswith('.jar')] if os.path.isdir(libs) else [])
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes, [n for n in z.namelist() if not n.startswith('META-INF/')])
    return ET.parse(os.path.join(dest, 'AndroidManifest.xml')).getroot().get('package')


def api_level(folder):
    m = re.search(r'-v(\d+)$', folder)
    return int(m.group(1)) if m else 0


def is_locale(folder):
    return re.match(r'^[a-z]+-(b\+|[a-z]{2,3}(-r[A-Z]{2})?($|-))', folder) is not None


def rewrite_res(res, known):
    """Rewrites an AAR's res folder in place into what aapt v1 reads."""
    macros = {}
    for f in os.listdir(os.path.join(res, 'values')) if os.path.isdir(os.path.join(res, 'values')) else []:
        macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(os.path.join(res, 'values', f)).read()))
    for folder in sorted(os.listdir(res)):
        path = os.path.join(res, folder)
        if api_level(folder) > 29 or is_locale(folder):
            shutil.rmtree(path)
            continue
        for f in os.listdir(path):
            if f.endswith('.xml'):
                fix_xml(os.path.join(path, f), folder.startswith('values'), known, macros)


def drop_unknown(text, known):
    text = re.sub(r'\s*<attr name="android:(\w+)"[^>]*/>',
                  lambda m: m.group(0) if m.group(1) in known else '', text)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in known else '', text)
    return re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: m.group(0) if m.group(1) in known else '', text)


def fix_xml(path, values, known, macros):
    with open(path, encoding='utf-8') as f:
        text = f.read()
    old = text
    text = drop_unknown(text, known)
    while '@macro/' in text:
        text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
    if values:
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr [^>]*name="android:\w+"[^>]*>',
                      lambda m: re.sub(r' format="[^"]*"', '', m.group(0)), text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
    else:
        text = text.replace('"@id/', '"@+id/')
    if text != old:
        with open(path, 'w', encoding='utf-8') as f:
            f.write(text)


def library_order(found):
    """Each library before the ones it depends on (by the POMs beside the AARs)."""
    deps = {}
    for name in found:
        pom = os.path.join(aars, name + '.pom')
        text = open(pom, encoding='utf-8').read() if os.path.exists(pom) else ''
        deps[name] = {d for d in found if d != name and '<artifactId>%s</artifactId>' % d.rsplit('-', 1)[0] in text}
    order, seen = [], set()

    def visit(n):
        if n in seen:
            return
        seen.add(n)
        for d in sorted(deps[n]):
            visit(d)
        order.append(n)

    for n in sorted(found):
        visit(n)
    return order[::-1]


def swap(ident):
    if ident >> 24 == 0x7f and (ident >> 16) & 0xff in (1, 3):
        return ident & 0xff00ffff | (4 - ((ident >> 16) & 0xff)) << 16
    return ident


def swap_value(buf, at):
    """A Res_value at `at`: its data is an id when the type is a reference or an attribute."""
    if buf[at + 3] in (0x01, 0x02, 0x07, 0x08):
        struct.pack_into('<I', buf, at + 4, swap(struct.unpack_from('<I', buf, at + 4)[0]))


def swap_table(buf):
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        kind, header, size = struct.unpack_from('<HHI', buf, pos)
        if kind == 0x0200:
            type_strings = pos + struct.unpack_from('<I', buf, pos + 268)[0]
            offsets = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
            a, b = struct.unpack_from('<I', buf, offsets)[0], struct.unpack_from('<I', buf, offsets + 8)[0]
            struct.pack_into('<I', buf, offsets, b)
            struct.pack_into('<I', buf, offsets + 8, a)
            sub = pos + header
            while sub < pos + size:
                skind, sheader, ssize = struct.unpack_from('<HHI', buf, sub)
                if skind in (0x0201, 0x0202) and buf[sub + 8] in (1, 3):
                    buf[sub + 8] = 4 - buf[sub + 8]
                if skind == 0x0201:
                    swap_entries(buf, sub, sheader)
                sub += ssize
        pos += size


def swap_entries(buf, chunk, header):
    count, start = struct.unpack_from('<II', buf, chunk + 12)
    for i in range(count):
        offset = struct.unpack_from('<I', buf, chunk + header + 4 * i)[0]
        if offset == 0xFFFFFFFF:
            continue
        entry = chunk + start + offset
        size, flags = struct.unpack_from('<HH', buf, entry)
        if flags & 1:
            parent, n = struct.unpack_from('<II', buf, entry + 8)
            struct.pack_into('<I', buf, entry + 8, swap(parent))
            for j in range(n):
                at = entry + size + 12 * j
                struct.pack_into('<I', buf, at, swap(struct.unpack_from('<I', buf, at)[0]))
                swap_value(buf, at + 4)
        else:
            swap_value(buf, entry + size)


def swap_xml(buf):
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        kind, header, size = struct.unpack_from('<HHI', buf, pos)
        if kind == 0x0180:
            for at in range(pos + header, pos + size, 4):
                struct.pack_into('<I', buf, at, swap(struct.unpack_from('<I', buf, at)[0]))
        elif kind == 0x0102:
            ext = pos + header
            start, attr_size, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                swap_value(buf, ext + start + attr_size * i + 12)
        elif kind == 0x0104:
            swap_value(buf, pos + header + 4)
        pos += size


def swap_apk(path):
    tmp = path + '.tmp'
    with zipfile.ZipFile(path) as src, zipfile.ZipFile(tmp, 'w') as dst:
        for info in src.infolist():
            data = bytearray(src.read(info))
            if info.filename == 'resources.arsc':
                swap_table(data)
                info.compress_type = zipfile.ZIP_STORED
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                swap_xml(data)
            dst.writestr(info, bytes(data))
    os.replace(tmp, path)


def read_symbols(path):
    """R.txt as {(type, name): value}, value an int or a list of ints."""
    out = {}
    for line in open(path, encoding='utf-8'):
        kind, rtype, name, value = line.split(' ', 3)
        value = value.strip()
        out[(rtype, name)] = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', value)] \
            if kind == 'int[]' else int(value, 0)
    return out


def read_r_java(path):
    out, rtype = {}, None
    for line in open(path, encoding='utf-8'):
        m = re.match(r'\s*public static final class (\w+)', line)
        if m:
            rtype = m.group(1)
        m = re.match(r'\s*public static int(\[\])? (\w+) = (.*);', line)
        if m:
            out[(rtype, m.group(2))] = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', m.group(3))] \
                if m.group(1) else int(m.group(3), 0)
    return out


def write_library_r(package, lib_symbols, table):
    """The library's R class: its own names, the table's values, newer framework attrs put back."""
    arrays = {name: [] for (rtype, name), v in lib_symbols.items() if rtype == 'styleable' and isinstance(v, list)}
    for (rtype, name), v in lib_symbols.items():
        if rtype == 'styleable' and not isinstance(v, list):
            owner = max((a for a in arrays if name.startswith(a + '_')), key=len)
            arrays[owner].append(name)
    lines = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted({rtype for rtype, _ in lib_symbols}):
        lines.append('  public static final class %s {' % rtype)
        for (kind, name), value in sorted(lib_symbols.items()):
            if kind != rtype:
                continue
            if rtype != 'styleable':
                if (rtype, name) in table:
                    lines.append('    public static int %s = 0x%08x;' % (name, table[(rtype, name)]))
            elif name in arrays and (rtype, name) in table:
                merged = table[(rtype, name)]
                extra = {f: NEWER_ATTRS[f[len(name) + 9:]] for f in arrays[name]
                         if (rtype, f) not in table and f[len(name) + 9:] in NEWER_ATTRS}
                ids = sorted(merged + list(extra.values()))
                lines.append('    public static int[] %s = { %s };' % (name, ', '.join('0x%08x' % v for v in ids)))
                for field in sorted(f for f in arrays[name] if f in extra or (rtype, f) in table):
                    attr = extra[field] if field in extra else merged[table[(rtype, field)]]
                    lines.append('    public static int %s = %d;' % (field, ids.index(attr)))
        lines.append('  }')
    lines.append('}')
    path = os.path.join(gen, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    found = sorted(f[:-4] for f in os.listdir(aars) if f.endswith('.aar'))
    if os.path.exists(apk) and os.path.getmtime(apk) > newest(app_res, manifest, r_java, aars, __file__):
        return
    shutil.rmtree(gen, ignore_errors=True)
    known = framework_attrs()
    packages = {name: unpack(os.path.join(aars, name + '.aar'), name, classes) for name in found}
    test_aars = os.path.join(target, 'test-aars')
    for f in sorted(os.listdir(test_aars)) if os.path.isdir(test_aars) else []:
        unpack(os.path.join(test_aars, f), f[:-4], os.path.join(target, 'test-classes'))
    res_dirs = []
    for name in library_order(found):
        res = os.path.join(work, name, 'res')
        if os.path.isdir(res):
            rewrite_res(res, known)
            res_dirs += ['-S', res]
    app = os.path.join(work, 'app-res')
    shutil.rmtree(app, ignore_errors=True)
    shutil.copytree(app_res, app)
    public = os.path.join(app, 'values', 'public.xml')
    with open(public, encoding='utf-8') as f:
        text = f.read()
    with open(public, 'w', encoding='utf-8') as f:
        f.write(re.sub(r'(type="attr"[^>]*id=")0x7f03', r'\g<1>0x7f01', text))
    assets = os.path.join(target, 'assets')
    os.makedirs(assets, exist_ok=True)
    # Debian's dkjson.lua, set to register itself as the global "json" that GlobalLuavm expects.
    with open('/usr/share/lua/5.4/dkjson.lua', encoding='utf-8') as f:
        dkjson = f.read().replace('local register_global_module_table = false',
                                  'local register_global_module_table = true')
    with open(os.path.join(assets, 'dkjson.lua'), 'w', encoding='utf-8') as f:
        f.write(dkjson)
    os.makedirs(symbols, exist_ok=True)
    subprocess.run(['aapt', 'package', '-f', '--auto-add-overlay', '--non-constant-id', '-M', manifest,
                    '-I', FRAMEWORK, '-S', app] + res_dirs + ['-A', assets, '-J', symbols, '--output-text-symbols', symbols,
                                                               '-F', apk], check=True)
    swap_apk(apk)
    r_txt = os.path.join(symbols, 'R.txt')
    with open(r_txt, encoding='utf-8') as f:
        text = f.read()
    with open(r_txt, 'w', encoding='utf-8') as f:
        f.write(re.sub(r'0x7f0([13])', lambda m: '0x7f0' + str(4 - int(m.group(1))), text))
    table = read_symbols(r_txt)
    wrong = [k for k, v in read_r_java(r_java).items() if table.get(k) != v]
    if wrong:
        os.remove(apk)
        sys.exit('R.java differs from the resource table: %s' % ', '.join('%s.%s' % k for k in wrong))
    for name in found:
        lib_r = os.path.join(work, name, 'R.txt')
        if os.path.exists(lib_r) and os.path.getsize(lib_r):
            write_library_r(packages[name], read_symbols(lib_r), table)


main()
