#!/usr/bin/env python3
"""Android part of the build, run by exec-maven-plugin in generate-sources.

1. Unzips each AAR's classes.jar and libs/*.jar into target/classes (main-scope AARs) or
   target/test-classes (test-only AARs); target/android/aars/{main,all} come from copy-dependencies.
2. Extracts each AAR's res/ (rewriting <id name="x"/> to <item type="id" name="x"/>, which aapt v1 rejects).
3. Runs Debian's aapt over src/main/res plus the AAR res folders: R for the app package and for every
   AAR package with a non-empty R.txt (--extra-packages), and target/android/resources.ap_ for Robolectric.
   A resource folder aapt cannot compile against -I (API 29 framework: e.g. values-v31 using API 31+
   attributes) is left out and named in the output.
"""
import io, os, re, shutil, subprocess, sys, zipfile

base = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else '.')
framework = sys.argv[2] if len(sys.argv) > 2 else '/usr/share/android-framework-res/framework-res.apk'
T = os.path.join(base, 'target')
A = os.path.join(T, 'android')
RES = os.path.join(A, 'res')
APP_PKG = 'com.vpneko.client.android'


def unjar(data, dest):
    with zipfile.ZipFile(io.BytesIO(data)) as z:
        for e in z.infolist():
            if e.is_dir() or e.filename.upper() == 'META-INF/MANIFEST.MF':
                continue
            out = os.path.join(dest, e.filename)
            os.makedirs(os.path.dirname(out), exist_ok=True)
            body = z.read(e)
            if e.filename.startswith('META-INF/services/') and os.path.exists(out):
                with open(out, 'rb') as f:
                    old = f.read()
                body = old.rstrip(b'\n') + b'\n' + b'\n'.join(l for l in body.splitlines() if l not in old.splitlines()) + b'\n'
            with open(out, 'wb') as f:
                f.write(body)


def main():
    main_aars = set(os.listdir(os.path.join(A, 'aars', 'main')))
    all_dir = os.path.join(A, 'aars', 'all')
    shutil.rmtree(RES, ignore_errors=True)
    packages, res_dirs = [], []
    for name in sorted(os.listdir(all_dir)):
        dest = os.path.join(T, 'classes' if name in main_aars else 'test-classes')
        with zipfile.ZipFile(os.path.join(all_dir, name)) as z:
            names = z.namelist()
            for n in names:
                if n == 'classes.jar' or (n.startswith('libs/') and n.endswith('.jar')):
                    unjar(z.read(n), dest)
            if 'R.txt' in names and z.read('R.txt').strip():
                m = re.search(rb'package="([^"]+)"', z.read('AndroidManifest.xml'))
                if m and m.group(1).decode() != APP_PKG and m.group(1).decode() not in packages:
                    packages.append(m.group(1).decode())
            res = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if res:
                root = os.path.join(RES, name[:-4])
                for n in res:
                    out = os.path.join(root, n)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    body = z.read(n)
                    if n.startswith('res/values') and n.endswith('.xml'):
                        body = re.sub(rb'<id\s+name=', b'<item type="id" name=', body)
                        body = re.sub(rb'(<item type="id" name="[^"]*")\s*>\s*</id>', rb'\1></item>', body)
                    with open(out, 'wb') as f:
                        f.write(body)
                res_dirs.append(os.path.join(root, 'res'))
    gen = os.path.join(T, 'generated-sources', 'aapt')
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    dropped, faked = [], []
    compat = os.path.join(RES, '_compat', 'res')
    while True:
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
               '-M', os.path.join(base, 'src/main/AndroidManifest.xml'), '-S', os.path.join(base, 'src/main/res')]
        for d in res_dirs:
            cmd += ['-S', d]
        cmd += ['-I', framework, '-J', gen, '--extra-packages', ':'.join(packages),
                '-F', os.path.join(A, 'resources.ap_')]
        p = subprocess.run(cmd, capture_output=True, text=True)
        if p.returncode == 0:
            break
        # a styleable naming a framework attribute newer than -I: an own attribute android_X stands in,
        # so the library's R keeps its field (e.g. R.styleable.ColorStateListItem_android_lStar)
        missing = sorted(set(re.findall(r'unable to find attribute android:(\w+)', p.stderr)) - set(faked))
        bad = sorted(set(re.findall(re.escape(RES) + r'/[^/]+/res/[^/:]+', p.stderr)))
        if missing:
            faked += missing
            for d in res_dirs:
                for folder in os.listdir(d):
                    if folder.startswith('values'):
                        for f in os.listdir(os.path.join(d, folder)):
                            path = os.path.join(d, folder, f)
                            with open(path, 'rb') as h:
                                body = h.read()
                            for a in missing:
                                body = re.sub(rb'<attr\s+name="android:' + a.encode() + rb'"\s*/>',
                                              b'<attr name="android_' + a.encode() + b'"/>', body)
                            with open(path, 'wb') as h:
                                h.write(body)
            os.makedirs(os.path.join(compat, 'values'), exist_ok=True)
            with open(os.path.join(compat, 'values', 'attrs.xml'), 'w') as h:
                h.write('<resources>\n' + ''.join(f'    <attr name="android_{a}" format="float|integer|boolean|color|'
                        f'dimension|string|reference|enum|flags"/>\n' for a in faked) + '</resources>\n')
            if compat not in res_dirs:
                res_dirs.append(compat)
        elif bad:
            for b in bad:
                dropped.append(os.path.relpath(b, RES))
                shutil.rmtree(b)
        else:
            sys.stderr.write(' '.join(cmd) + '\n' + p.stdout + p.stderr)
            sys.exit('aapt failed')
    for a in faked:
        print(f'aapt: framework attribute android:{a} is newer than -I; styleables use an own attr android_{a}')
    for d in dropped:
        print(f'aapt: left out {d} (does not compile against {os.path.basename(framework)})')
    print(f'aapt: R for {APP_PKG} and {len(packages)} library packages; {len(res_dirs)} AAR res folders')


if __name__ == '__main__':
    main()
