#!/usr/bin/env python3
"""The Android steps of the Maven build (run by exec-maven-plugin in generate-sources).

1. Links every file of src/main/java and stubs/*/java into target/src, but those that
   build/excluded.txt lists.
2. Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes.jar and
   libs/*.jar go into target/classes, their res into target/aar/<name>/res.
0. Builds the stand-ins of native libraries (stubs/*/jni) into target/native.
3. Runs Debian's aapt over src/main/res and the AARs' res: R classes into
   target/generated-sources/r, the resource table into target/resources.ap_ (Robolectric loads it).
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

TOP = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(TOP, 'target')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


def excluded():
    out = set()
    for line in open(os.path.join(TOP, 'build', 'excluded.txt'), encoding='utf-8'):
        path = line.split('#', 1)[0].strip()
        if path:
            out.add(path)
    return out


def link_sources():
    """The app's own sources and the stand-ins of stubs/*/java (stubs/server is the tests' side)."""
    dest = os.path.join(TARGET, 'src')
    shutil.rmtree(dest, ignore_errors=True)
    left_out = excluded()
    roots = [os.path.join(TOP, 'src', 'main', 'java')] + sorted(glob.glob(os.path.join(TOP, 'stubs', '*', 'java')))
    for src in roots:
        if os.path.relpath(src, TOP).startswith('stubs/server/'):
            continue
        for root, _, files in os.walk(src):
            for name in files:
                full = os.path.join(root, name)
                rel = os.path.relpath(full, src)
                if os.path.relpath(full, TOP) in left_out or not name.endswith(('.java', '.kt')):
                    continue
                os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
                os.symlink(full, os.path.join(dest, rel))


def patch_res(res):
    """aapt v1 does not read some newer syntax of the AARs' resources."""
    for path in glob.glob(os.path.join(res, '**', '*.xml'), recursive=True):
        text = open(path, encoding='utf-8').read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        new = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', new)
        new = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"\s*/>', r'<attr name="\1"/>', new)
        if '/layout' in path:
            new = re.sub(r'"@id/', '"@+id/', new)
        if new != text:
            open(path, 'w', encoding='utf-8').write(new)


# Libraries published against the old support library (SmartRefreshLayout's kernel) name its
# classes; an Android build rewrites them to AndroidX's (Jetifier). Done here on the class files'
# constant pools, for the classes that those libraries use.
JETIFIER_MAP = [
    (b'android/support/annotation/', b'androidx/annotation/'),
    (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
    (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
    (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
    (b'android/support/v4/view/', b'androidx/core/view/'),
    (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
    (b'android/support/v4/content/ContextCompat', b'androidx/core/content/ContextCompat'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
]


def jetify(data):
    count = int.from_bytes(data[8:10], 'big')
    out, i, index = [data[:10]], 10, 1
    while index < count:
        tag = data[i]
        if tag == 1:
            length = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + length]
            for old, new in JETIFIER_MAP:
                text = text.replace(old, new)
            out.append(bytes([1]) + len(text).to_bytes(2, 'big') + text)
            i += 3 + length
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out.append(data[i:i + 1 + size])
            i += 1 + size
            if tag in (5, 6):
                index += 1
        index += 1
    out.append(data[i:])
    return b''.join(out)


def unpack_aars():
    aars = sorted(glob.glob(os.path.join(TARGET, 'aars', '*.aar')))
    classes = os.path.join(TARGET, 'classes')
    os.makedirs(classes, exist_ok=True)
    packages, res_dirs = [], []
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        out = os.path.join(TARGET, 'aar', name)
        marker = os.path.join(out, '.done')
        if not os.path.exists(marker):
            shutil.rmtree(out, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(out)
            if os.path.isdir(os.path.join(out, 'res')):
                patch_res(os.path.join(out, 'res'))
            open(marker, 'w').close()
        if not os.path.exists(os.path.join(classes, '.aar-j-' + name)):
            for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if not member.startswith('META-INF/') or member.endswith('.kotlin_module'):
                                data = z.read(member) if member.endswith('.class') else None
                                if data is not None and b'android/support/' in data:
                                    os.makedirs(os.path.dirname(os.path.join(classes, member)), exist_ok=True)
                                    open(os.path.join(classes, member), 'wb').write(jetify(data))
                                else:
                                    z.extract(member, classes)
            open(os.path.join(classes, '.aar-j-' + name), 'w').close()
        manifest = open(os.path.join(out, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        res = os.path.join(out, 'res')
        if os.path.isdir(res) and os.listdir(res):
            packages.append(package)
            res_dirs.append(res)
    return packages, res_dirs


def digest(paths):
    h = hashlib.sha1()
    for base in paths:
        if os.path.isfile(base):  # the manifest: os.walk lists no single file
            h.update(str(os.stat(base).st_mtime_ns).encode())
        for root, _, files in sorted(os.walk(base)):
            for name in sorted(files):
                full = os.path.join(root, name)
                h.update(full.encode())
                h.update(str(os.stat(full).st_mtime_ns).encode())
    return h.hexdigest()


def run_aapt(packages, res_dirs):
    gen = os.path.join(TARGET, 'generated-sources', 'r')
    manifest = os.path.join(TOP, 'src', 'main', 'AndroidManifest.xml')
    app_res = os.path.join(TOP, 'src', 'main', 'res')
    stamp = os.path.join(TARGET, 'aapt.stamp')
    assets = os.path.join(TOP, 'src', 'main', 'assets')
    key = digest([app_res, manifest, assets]) + ' '.join(packages)
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.isdir(gen):
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-I', FRAMEWORK,
           '-J', gen, '-S', app_res]
    for res in res_dirs:
        cmd += ['-S', res]
    if os.path.isdir(assets) and os.listdir(assets):
        cmd += ['-A', assets]
    cmd += ['--extra-packages', ':'.join(sorted(set(packages))),
            '-F', os.path.join(TARGET, 'resources.ap_')]
    done = subprocess.run(cmd, capture_output=True, text=True)
    if done.returncode != 0:
        sys.stderr.write(done.stdout + done.stderr)
        sys.exit(done.returncode)
    # The R files are large: without their comments javac takes half the time.
    for path in glob.glob(os.path.join(gen, '**', 'R.java'), recursive=True):
        text = open(path, encoding='utf-8').read()
        text = re.sub(r'/\*.*?\*/', '', text, flags=re.S)
        open(path, 'w', encoding='utf-8').write(text)
    open(stamp, 'w').write(key)


def build_native():
    """The stand-ins of native libraries (stubs/*/jni/*.c), built with the host's C compiler into
    target/native, the tests' java.library.path: the liveness engine (stubs/liveness/jni)."""
    out = os.path.join(TARGET, 'native')
    os.makedirs(out, exist_ok=True)
    java_home = os.environ.get('JAVA_HOME') or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which('javac'))))
    include = os.path.join(java_home, 'include')
    libs = {'libalive_detected.so': 'stubs/liveness/jni/alive_detected.c',
            'libnenn.so': 'stubs/liveness/jni/empty.c', 'libc++_shared.so': 'stubs/liveness/jni/empty.c'}
    for lib, source in libs.items():
        source, target = os.path.join(TOP, source), os.path.join(out, lib)
        if os.path.exists(target) and os.stat(target).st_mtime >= os.stat(source).st_mtime:
            continue
        subprocess.run(['cc', '-shared', '-fPIC', '-O2', '-I', include, '-I', os.path.join(include, 'linux'),
                        '-o', target, source], check=True)


def main():
    build_native()
    link_sources()
    packages, res_dirs = unpack_aars()
    run_aapt(packages, res_dirs)
    os.makedirs(os.path.join(TOP, 'src', 'main', 'assets'), exist_ok=True)


if __name__ == '__main__':
    main()
