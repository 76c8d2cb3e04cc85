#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for here (run by exec-maven-plugin in generate-sources).

1. The sources to compile: src/main/java less the files and folders named in the pom's app.excluded list.
2. Each AAR (copied by maven-dependency-plugin): its classes unpacked into target/classes (test AARs into
   target/test-classes), its res/, assets and manifest kept for the steps below.
3. Resources: aapt2 compiles every library's res/ and src/main/res, links them against Debian's framework-res.apk with
   the merged manifest, writes the app's R and, for each library package, an R holding that library's symbols.
4. Robolectric's test_config.properties, pointing at the linked resources, the merged manifest and assets.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, 'target')
GEN = os.path.join(T, 'gen')
APP = 'callid.name.announcer'
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
A = 'http://schemas.android.com/apk/res/android'
KNOWN = ('activity', 'activity-alias', 'service', 'receiver', 'provider', 'meta-data', 'uses-library')
ET.register_namespace('android', A)
ET.register_namespace('tools', 'http://schemas.android.com/tools')


def run(*cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode:
        sys.exit('failed: %s\n%s%s' % (' '.join(cmd[:3]), r.stdout[-20000:], r.stderr[-20000:]))


def sources(excluded):
    src, out = os.path.join(ROOT, 'src/main/java'), os.path.join(GEN, 'src')
    shutil.rmtree(out, ignore_errors=True)
    skip = [e.strip('/') for e in excluded]
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if any(rel == e or rel.startswith(e + '/') for e in skip):
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            os.link(os.path.join(d, f), os.path.join(out, rel))


def unpack(aar, classes):
    """Classes into `classes`; res, assets, R.txt and manifest under target/aars/x/<name>. Returns that folder."""
    name = os.path.basename(aar)[:-4]
    x = os.path.join(T, 'aars/x', name)
    if os.path.exists(x + '/.done'):
        return x
    shutil.rmtree(x, ignore_errors=True)
    os.makedirs(x)
    with zipfile.ZipFile(aar) as z:
        for e in z.namelist():
            if e.startswith(('res/', 'assets/')) or e in ('R.txt', 'AndroidManifest.xml'):
                z.extract(e, x)
            elif e == 'classes.jar' or (e.startswith('libs/') and e.endswith('.jar')):
                with z.open(e) as j, zipfile.ZipFile(j) as jar:
                    for c in jar.namelist():
                        if (c.endswith('.class') and not c.endswith('module-info.class')) or c.endswith('.kotlin_module'):
                            jar.extract(c, classes)
    if os.path.isdir(x + '/res'):
        for q in os.listdir(x + '/res'):  # framework-res is API 29: folders for API 30 and later may name what it lacks
            if re.search(r'-v(3\d)\b', q):
                shutil.rmtree(os.path.join(x, 'res', q))
        xmls = [os.path.join(d, f) for d, _, files in os.walk(x + '/res') for f in files if f.endswith('.xml')]
        macros = {}
        for p in xmls:  # Debian's aapt2 predates <macro>: put each macro's value where it is used
            for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', open(p, encoding='utf-8').read()):
                macros[m.group(1)] = m.group(2).strip()
        for p in xmls:
            s = o = open(p, encoding='utf-8').read()
            s = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', s)
            s = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], s)
            s = s.replace('android:lStar', 'lStar')  # API 31 attribute that framework-res (API 29) lacks: the library's own
            if s != o:
                open(p, 'w', encoding='utf-8').write(s)
        run('aapt2', 'compile', '--dir', x + '/res', '-o', x + '/res.zip')
    open(x + '/.done', 'w').close()
    return x


def merge_manifest(libs):
    app = ET.parse(os.path.join(ROOT, 'src/main/AndroidManifest.xml')).getroot()
    application = app.find('application')
    perms = {p.get('{%s}name' % A) for p in app.findall('uses-permission')}
    comps = {c.get('{%s}name' % A): c for c in application}
    for x in libs:
        m = os.path.join(x, 'AndroidManifest.xml')
        if not os.path.exists(m):
            continue
        lib = ET.fromstring(open(m, encoding='utf-8').read().replace('${applicationId}', APP))
        for p in lib.findall('uses-permission') + lib.findall('permission'):
            n = p.get('{%s}name' % A)
            if n not in perms:
                perms.add(n)
                app.insert(0, p)
        la = lib.find('application')
        for c in (la if la is not None else []):
            if c.tag not in KNOWN or c.get('{http://schemas.android.com/tools}node') == 'remove':
                continue
            n = c.get('{%s}name' % A)
            if n in comps:
                have = {e.get('{%s}name' % A) for e in comps[n]}
                comps[n].extend(e for e in c if e.get('{%s}name' % A) not in have)
            else:
                comps[n] = c
                application.append(c)
    out = os.path.join(GEN, 'AndroidManifest.xml')
    ET.ElementTree(app).write(out, encoding='utf-8', xml_declaration=True)
    return out


def symbols(path):
    """R.txt lines -> {(type, name): value text}, keeping the order."""
    out = {}
    for line in open(path, encoding='utf-8'):
        p = line.split(' ', 3)
        if len(p) == 4:
            out[(p[1], p[2])] = (p[0], p[3].strip())
    return out


def write_r(package, syms, linked, out):
    types = {}
    for (t, n) in syms:
        m = n.replace('_android_lStar', '_lStar')  # see unpack(): the library's own lStar stands for android:lStar
        if (t, m) in linked:
            types.setdefault(t, []).append((n,) + linked[(t, m)])
    d = os.path.join(out, package.replace('.', '/'))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, 'R.java'), 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for t, rows in types.items():
            f.write('  public static final class %s {\n' % t)
            for n, kind, v in rows:
                f.write('    public static final %s %s = %s;\n' % (kind, n, v.replace('{', 'new int[]{') if kind == 'int[]' else v))
            f.write('  }\n')
        f.write('}\n')


def main():
    excluded = sys.argv[1].split() if len(sys.argv) > 1 else []
    os.makedirs(GEN, exist_ok=True)
    sources(excluded)
    classes, test_classes = os.path.join(T, 'classes'), os.path.join(T, 'test-classes')
    aars = os.path.join(T, 'aars')
    libs = [unpack(os.path.join(aars, 'main', a), classes) for a in sorted(os.listdir(aars + '/main'))]
    for a in sorted(os.listdir(aars + '/test')) if os.path.isdir(aars + '/test') else []:
        unpack(os.path.join(aars, 'test', a), test_classes)
    manifest = merge_manifest(libs)
    run('aapt2', 'compile', '--dir', os.path.join(ROOT, 'src/main/res'), '-o', GEN + '/app-res.zip')
    assets = os.path.join(GEN, 'assets')
    shutil.rmtree(assets, ignore_errors=True)
    for x in libs + [os.path.join(ROOT, 'src/main')]:
        if os.path.isdir(x + '/assets'):
            shutil.copytree(x + '/assets', assets, dirs_exist_ok=True)
    os.makedirs(assets, exist_ok=True)
    r = os.path.join(GEN, 'r')
    shutil.rmtree(r, ignore_errors=True)
    cmd = ['aapt2', 'link', '-o', GEN + '/app.apk', '-I', FRAMEWORK, '--manifest', manifest, '--auto-add-overlay',
           '--java', r, '--output-text-symbols', GEN + '/R.txt', '-A', assets, '--no-version-vectors']
    stable = os.path.join(ROOT, 'build/stable-ids.txt')
    if os.path.exists(stable):
        cmd += ['--stable-ids', stable]
    for x in libs:
        if os.path.exists(x + '/res.zip'):
            cmd += ['-R', x + '/res.zip']
    cmd += ['-R', GEN + '/app-res.zip']
    run(*cmd)
    linked = symbols(GEN + '/R.txt')
    packages = {}
    for x in libs:
        m, rt = os.path.join(x, 'AndroidManifest.xml'), os.path.join(x, 'R.txt')
        if os.path.exists(m) and os.path.exists(rt):
            pkg = ET.parse(m).getroot().get('package')
            if pkg and pkg != APP:
                packages.setdefault(pkg, {}).update(symbols(rt))
    for pkg, syms in packages.items():
        write_r(pkg, syms, linked, r)
    cfg = os.path.join(test_classes, 'com/android/tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n'
                % (GEN + '/app.apk', manifest, assets, APP))


main()
