#!/bin/bash
# Android resources for a Maven build, run by exec-maven-plugin in generate-sources,
# after maven-dependency-plugin has listed every AAR (direct, transitive, test
# scope) in target/aars.txt.
#  1. Unzip each AAR to target/aars/<name>/, patch what Debian's aapt (aapt1)
#     can't read, and unzip its classes.jar (and libs/*.jar) into target/classes.
#  2. One aapt run over the app's res and every AAR's res: target/resources.ap_
#     (binary resources + assets), R.java for the app package and EXTRA_PACKAGES,
#     and target/R.txt, from which each AAR package gets an R.java holding the
#     symbols its own R.txt names.
#  3. Write com/android/tools/test_config.properties: where Robolectric finds
#     the resources APK and the manifest.
set -euo pipefail
shopt -s nullglob
APP_PACKAGE=com.lanveno.bmks
EXTRA_PACKAGES=com.valmenix.fzai.exam    # the exam version's code package: same ids
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk    # API 29

cd "$(dirname "$0")"
T=$PWD/target
R=$T/generated-sources/r

# 1. Only when the set of AARs changed (first build, a version bump): start afresh.
if ! cmp -s "$T/aars.txt" "$T/aars/list.txt"; then
  rm -rf "$T/aars" "$T/classes"
  mkdir -p "$T/aars" "$T/classes"
  for aar in $(tr ':' ' ' < "$T/aars.txt"); do
    dir=$T/aars/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do unzip -qo "$jar" -d "$T/classes"; done
    # aapt1 rejects some AAPT2-era forms: <id name="x"/>, a format= on a reused
    # android: attribute, a percentage <dimen>, an @id/x before its @+id/x.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's|<id name="([^"]*)"[[:space:]]*/>|<item type="id" name="\1"/>|g' \
        -e 's|<attr format="[^"]*" name="(android:[^"]*)"|<attr name="\1"|g' \
        -e 's|<attr name="(android:[^"]*)" format="[^"]*"|<attr name="\1"|g' \
        -e 's|<dimen name="([^"]*)">([0-9.]+%p?)</dimen>|<item name="\1" type="dimen" format="fraction">\2</item>|g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's|="@id/|="@+id/|g' {} +
    fi
  done
  cp "$T/aars.txt" "$T/aars/list.txt"
fi

# 2. Skipped when no input is newer than the last output, so unchanged R.java files
#    are not recompiled.
if [ ! -f "$T/resources.ap_" ] || [ -n "$(find src/main/res src/main/assets src/main/AndroidManifest.xml \
     "$T/aars/list.txt" "$0" -newer "$T/resources.ap_" 2>/dev/null | head -1)" ]; then
  rm -rf "$R" "$T/resources.ap_" "$T/rtxt"
  mkdir -p "$R" "$T/rtxt"
  res=()
  for dir in "$T"/aars/*/; do
    pkg=$(grep -o '[[:space:]]package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -f "$dir/R.txt" ]; then cat "$dir/R.txt" >> "$T/rtxt/$pkg"; fi
  done
  assets=()
  if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
  # The first -S wins: the app's res override the libraries'.
  # --max-res-version 30 skips values-v31 and up (they name API 31+ framework res).
  aapt package -f -m --auto-add-overlay --max-res-version 30 \
    -M src/main/AndroidManifest.xml -I "$FRAMEWORK" -S src/main/res "${res[@]}" "${assets[@]}" \
    -F "$T/resources.ap_" -J "$R" --extra-packages "$EXTRA_PACKAGES" --output-text-symbols "$T"
  # R.java per AAR package: the symbols its R.txt names, with the ids just assigned.
  for f in "$T"/rtxt/*; do
    pkg=$(basename "$f")
    mkdir -p "$R/${pkg//.//}"
    awk -v pkg="$pkg" 'NR == FNR { line[$2 " " $3] = $0; next }
      ($2 " " $3) in line && !seen[$2 " " $3]++ {
        $0 = line[$2 " " $3]
        value = ($1 == "int[]") ? substr($0, index($0, "{")) : $4
        body[$2] = body[$2] "    public static final " $1 " " $3 " = " value ";\n" }
      END { print "package " pkg ";\npublic final class R {"
            for (type in body) print "  public static final class " type " {\n" body[type] "  }"
            print "}" }' "$T/R.txt" "$f" > "$R/${pkg//.//}/R.java"
  done
fi

# 3. Robolectric's build-system API (binary resources mode).
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$APP_PACKAGE
PROPS
