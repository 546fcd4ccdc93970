#!/usr/bin/env python3
"""Build step run by Maven at generate-sources.

1. Unpacks each library AAR (copied to target/aar by maven-dependency-plugin): its classes go into
   target/classes, its res/ into target/aar-res/<name> (rewritten where Debian's aapt v1 rejects it).
2. Runs aapt on the app's and the libraries' resources: one R class per package, and the resource apk
   with the manifest that Robolectric reads (named in com/android/tools/test_config.properties).

usage: prepare.py TARGET_DIR R_DIR
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))


def unpack_aars(target):
    aar_dir = os.path.join(target, "aar")
    classes = os.path.join(target, "classes")
    res_root = os.path.join(target, "aar-res")
    record = os.path.join(target, "aar-extracted.txt")
    if os.path.exists(record):  # a version change must leave nothing stale behind
        for line in open(record):
            path = os.path.join(classes, line.strip())
            if line.strip() and os.path.isfile(path):
                os.remove(path)
    shutil.rmtree(res_root, ignore_errors=True)
    os.makedirs(classes, exist_ok=True)
    extracted, libraries = [], []
    for name in sorted(os.listdir(aar_dir)):
        if not name.endswith(".aar"):
            continue
        with zipfile.ZipFile(os.path.join(aar_dir, name)) as aar:
            manifest = aar.read("AndroidManifest.xml").decode("utf-8")
            package = re.search(r'package="([^"]+)"', manifest).group(1)
            for entry in aar.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    extracted += extract_jar(aar.open(entry), classes)
            res = os.path.join(res_root, name[:-4])
            for entry in aar.namelist():
                if entry.startswith("res/") and not entry.endswith("/") and keep_res(entry):
                    out = os.path.join(res, entry)
                    os.makedirs(os.path.dirname(out), exist_ok=True)
                    data = aar.read(entry)
                    if entry.endswith(".xml"):
                        data = rewrite_xml(data.decode("utf-8")).encode("utf-8")
                    with open(out, "wb") as f:
                        f.write(data)
            libraries.append((package, os.path.join(res, "res")))
    with open(record, "w") as f:
        f.write("\n".join(extracted))
    return libraries


def extract_jar(stream, classes):
    import io
    names = []
    with zipfile.ZipFile(io.BytesIO(stream.read())) as jar:
        for entry in jar.namelist():
            if (entry.endswith(".class") and not entry.startswith("META-INF/")) or entry.endswith(".kotlin_module"):
                jar.extract(entry, classes)
                names.append(entry)
    return names


def keep_res(entry):
    """aapt v1 knows framework resources up to Android 10: drop folders qualified -v30 and up."""
    folder = entry.split("/")[1]
    match = re.search(r"-v(\d+)(-|$)", folder)
    return not (match and int(match.group(1)) >= 30)


def rewrite_xml(text):
    text = re.sub(r"<id\s+name=", '<item type="id" name=', text)
    text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", text)
    text = re.sub(r'<attr format="[^"]*"\s+(name="android:)', r"<attr \1", text)
    text = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                  r'<item type="dimen" name="\1" format="fraction">\2</item>', text)
    return text


def ids_file(target, res_dirs):
    """Declares every id up front, so that a forward @id reference resolves in aapt v1."""
    ids = set()
    for res in res_dirs:
        for folder, _, files in os.walk(res):
            for name in files:
                if name.endswith(".xml"):
                    text = open(os.path.join(folder, name), encoding="utf-8").read()
                    ids.update(re.findall(r'@\+?id/([A-Za-z0-9_.]+)', text))
    values = os.path.join(target, "ids-res", "values")
    os.makedirs(values, exist_ok=True)
    with open(os.path.join(values, "ids.xml"), "w") as f:
        f.write("<resources>\n")
        for name in sorted(ids):
            f.write('  <item type="id" name="%s"/>\n' % name)
        f.write("</resources>\n")
    return os.path.dirname(values)


def run_aapt(target, gen, libraries):
    app_res = os.path.join(ROOT, "src/main/res")
    manifest = os.path.join(ROOT, "src/main/AndroidManifest.xml")
    assets = os.path.join(ROOT, "src/main/assets")
    lib_res = [res for _, res in libraries if os.path.isdir(res)]
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(target, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
           "-J", gen, "-F", apk, "-S", app_res]
    for res in lib_res:
        cmd += ["-S", res]
    cmd += ["-S", ids_file(target, [app_res] + lib_res)]
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    packages = sorted({p for p, _ in libraries} - {"com.obrinor"})
    cmd += ["--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    config = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.obrinor\n"
                % (manifest, apk))


def main():
    target, gen = sys.argv[1:3]
    run_aapt(target, gen, unpack_aars(target))


if __name__ == "__main__":
    main()
