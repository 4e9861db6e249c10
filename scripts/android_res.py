#!/usr/bin/env python3
"""Android resource step of the Maven build (no Gradle, no SDK here).

Run by exec-maven-plugin at generate-sources, from the project root:
 1. unpacks every AAR that copy-dependencies put in target/aar/{main,test}: classes.jar and libs/*.jar
    go into target/classes (test AARs into target/test-classes); two old AARs built against the
    pre-androidx support library get their class references renamed to androidx (SUPPORT_TO_ANDROIDX);
 2. copies each library's res/ and cleans it for Debian's aapt v1 against API 29 (shared/BUILD-NOTES.md);
 3. links src/main/res with all library res once: com.ai.art.face.R, target/resources.ap_;
 4. writes one R.java per library package, with that library's own symbols and the merged ids;
 5. writes com/android/tools/test_config.properties so that Robolectric finds manifest and resources.
"""
import glob, hashlib, io, os, re, shutil, struct, subprocess, sys, zipfile

ROOT = os.getcwd()
T = os.path.join(ROOT, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
APP_PACKAGE = 'com.ai.art.face'

SUPPORT_TO_ANDROIDX = [
    ('android/support/annotation/', 'androidx/annotation/'),
    ('android/support/v4/app/Fragment', 'androidx/fragment/app/Fragment'),
    ('android/support/v4/content/ContextCompat', 'androidx/core/content/ContextCompat'),
    ('android/support/v4/util/', 'androidx/collection/'),
    ('android/support/v4/view/PagerAdapter', 'androidx/viewpager/widget/PagerAdapter'),
    ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
    ('android/support/v4/view/ViewCompat', 'androidx/core/view/ViewCompat'),
    ('android/support/v7/app/', 'androidx/appcompat/app/'),
    ('android/support/v7/widget/Toolbar', 'androidx/appcompat/widget/Toolbar'),
    ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
    ('android/support/v7/widget/LinearLayoutManager', 'androidx/recyclerview/widget/LinearLayoutManager'),
]


def jetify(data):
    """Renames support-library class names in a class file's constant pool."""
    if b'android/support/' not in data:
        return data
    out = io.BytesIO()
    out.write(data[:10])
    count = struct.unpack('>H', data[8:10])[0]
    i, n = 10, 1
    while n < count:
        tag = data[i]
        if tag == 1:
            ln = struct.unpack('>H', data[i + 1:i + 3])[0]
            s = data[i + 3:i + 3 + ln].decode('utf-8', 'surrogatepass')
            for a, b in SUPPORT_TO_ANDROIDX:
                s = s.replace(a, b).replace(a.replace('/', '.'), b.replace('/', '.'))
            enc = s.encode('utf-8', 'surrogatepass')
            out.write(b'\x01' + struct.pack('>H', len(enc)) + enc)
            i += 3 + ln
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5,
                    19: 3, 20: 3}[tag]
            out.write(data[i:i + size])
            i += size
            if tag in (5, 6):
                n += 1
        n += 1
    out.write(data[i:])
    return out.getvalue()


def unpack_jar(jar_bytes, dest):
    with zipfile.ZipFile(io.BytesIO(jar_bytes)) as z:
        for e in z.infolist():
            if e.is_dir() or e.filename.startswith('META-INF/') and not e.filename.startswith('META-INF/services/'):
                continue
            path = os.path.join(dest, e.filename)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            data = z.read(e)
            if e.filename.endswith('.class'):
                data = jetify(data)
            with open(path, 'wb') as f:
                f.write(data)


def manifest_package(text):
    m = re.search(r'package="([^"]+)"', text)
    return m.group(1) if m else None


def inline_macros(res_dir):
    macros = {}
    for f in glob.glob(os.path.join(res_dir, 'values*', '*.xml')):
        for name, val in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding='utf-8').read()):
            macros[name] = val.strip()
    if not macros:
        return
    for f in glob.glob(os.path.join(res_dir, '*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        s2 = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
        s2 = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), s2)
        if s2 != s:
            open(f, 'w', encoding='utf-8').write(s2)


def clean_res(src, dest):
    """Copies one library's res and makes it link with aapt v1 against API 29."""
    for d in sorted(os.listdir(src)):
        m = re.search(r'-v(\d+)(-|$)', d)
        if m and int(m.group(1)) >= 30:
            continue
        shutil.copytree(os.path.join(src, d), os.path.join(dest, d))
    inline_macros(dest)
    for f in glob.glob(os.path.join(dest, '*', '*.xml')):
        s = open(f, encoding='utf-8').read()
        o = s
        if os.path.basename(os.path.dirname(f)).startswith('values'):
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', s)
            s = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', s)
            s = re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[A-Za-z]+")', r'<attr \1', s)
            s = re.sub(r'(<attr name="android:[A-Za-z]+")\s+format="[^"]*"', r'\1', s)
            s = s.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            s = s.replace('<attr name="android:lStar" />', '<attr name="android_lStar" format="float"/>')

            def dedupe(m):
                seen, out = set(), []
                for line in m.group(0).split('\n'):
                    a = re.search(r'<attr\b[^>]*?name="([^"]+)"[^>]*/>', line)
                    if a:
                        if a.group(1) in seen:
                            continue
                        seen.add(a.group(1))
                    out.append(line)
                return '\n'.join(out)
            s = re.sub(r'<declare-styleable[\s\S]*?</declare-styleable>', dedupe, s)
        else:
            s = re.sub(r'="@id/', '="@+id/', s)
            s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
            for a, b in SUPPORT_TO_ANDROIDX:
                s = s.replace(a.replace('/', '.'), b.replace('/', '.'))
        if s != o:
            open(f, 'w', encoding='utf-8').write(s)


def drop_overridden(own_res, dest):
    """Removes a library's file that the app overrides with a file of another type (foo.png over foo.xml):
    aapt v1 takes the first -S for the same file name only, and fails on the pair."""
    for f in glob.glob(os.path.join(dest, '*', '*')):
        d, n = os.path.basename(os.path.dirname(f)), os.path.basename(f)
        if d.startswith('values'):
            continue
        stem = n.split('.')[0]
        if any(os.path.basename(o) != n for o in glob.glob(os.path.join(own_res, d, stem + '.*'))):
            os.remove(f)


def read_symbols(path):
    """R.txt lines: 'int type name value' / 'int[] styleable name { ... }'."""
    syms = []
    for line in open(path, encoding='utf-8'):
        p = line.split(None, 3)
        if len(p) == 4:
            syms.append((p[0], p[1], p[2], p[3].strip()))
    return syms


def write_r(package, own, merged, gen_dir, final):
    own_keys = {(t, n) for _, t, n, _ in own}
    lines = [f'package {package};', '', 'public final class R {']
    types = {}
    for kind, t, n, v in merged:
        if (t, n) in own_keys:
            types.setdefault(t, []).append((kind, n, v))
    missing = [(k, t, n) for k, t, n, _ in own if (t, n) not in {(t2, n2) for _, t2, n2, _ in merged}]
    for k, t, n in missing:
        types.setdefault(t, []).append((k, n, '{ }' if k == 'int[]' else '0'))
    mod = 'public static final' if final else 'public static'
    for t in sorted(types):
        lines.append(f'  public static final class {t} {{')
        for kind, n, v in types[t]:
            lines.append(f'    {mod} {kind} {n} = {v};')
        lines.append('  }')
    lines.append('}')
    d = os.path.join(gen_dir, *package.split('.'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w', encoding='utf-8') as f:
        f.write('\n'.join(lines) + '\n')


def main():
    libs = []  # (name, package, res dir, R.txt)
    for scope, dest in (('main', os.path.join(T, 'classes')), ('test', os.path.join(T, 'test-classes'))):
        for aar in sorted(glob.glob(os.path.join(T, 'aar', scope, '*.aar'))):
            name = os.path.basename(aar)[:-4]
            x = os.path.join(T, 'aar-x', name)
            if not os.path.isdir(x):
                os.makedirs(x)
                with zipfile.ZipFile(aar) as z:
                    z.extractall(x)
            os.makedirs(dest, exist_ok=True)
            stamp = os.path.join(x, '.unpacked-' + scope)
            if not os.path.exists(stamp):
                for jar in [os.path.join(x, 'classes.jar')] + sorted(glob.glob(os.path.join(x, 'libs', '*.jar'))):
                    if os.path.exists(jar):
                        unpack_jar(open(jar, 'rb').read(), dest)
                open(stamp, 'w').close()
            if scope == 'main':
                pkg = manifest_package(open(os.path.join(x, 'AndroidManifest.xml'), encoding='utf-8').read())
                res = os.path.join(x, 'res')
                libs.append((name, pkg, res if os.path.isdir(res) and os.listdir(res) else None,
                             os.path.join(x, 'R.txt')))

    clean_root = os.path.join(T, 'res-clean')
    shutil.rmtree(clean_root, ignore_errors=True)
    own_res = os.path.join(ROOT, 'src', 'main', 'res')
    res_args = ['-S', own_res] if os.path.isdir(own_res) else []
    for name, pkg, res, _ in libs:
        if res:
            dest = os.path.join(clean_root, name)
            os.makedirs(dest)
            clean_res(res, dest)
            drop_overridden(own_res, dest)
            res_args += ['-S', dest]

    gen = os.path.join(T, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    sym_dir = os.path.join(T, 'r-symbols')
    os.makedirs(sym_dir, exist_ok=True)
    apk = os.path.join(T, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.environ.get('ANDROID_MANIFEST', os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')), '-I', FRAMEWORK] + res_args
    assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    cmd += ['-J', gen, '--output-text-symbols', sym_dir, '-F', apk]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')

    merged = read_symbols(os.path.join(sym_dir, 'R.txt'))
    done = {APP_PACKAGE}
    for name, pkg, res, rtxt in libs:
        if pkg and pkg not in done and os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
            write_r(pkg, read_symbols(rtxt), merged, gen, final=False)
            done.add(pkg)

    cfg_dir = os.path.join(T, 'classes', 'com', 'android', 'tools')
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.join(ROOT, "src", "main", "AndroidManifest.xml")}\n')
        f.write(f'android_resource_apk={apk}\n')
        f.write(f'android_custom_package={APP_PACKAGE}\n')


if __name__ == '__main__':
    main()
