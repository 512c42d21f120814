#!/bin/bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aars,
# puts their classes in target/classes, links the app's resources with theirs through Debian's
# aapt into target/app.ap_ and the libraries' R classes into target/r, and writes Robolectric's
# test config. The app's own R is src/main/java's R.java, so aapt's copy of it is dropped.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aar r && mkdir -p aar r classes test-classes/com/android/tools
res=()
packages=()
for archive in aars/*.aar; do
    dir=aar/$(basename "$archive" .aar)
    unzip -qo "$archive" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
    done
    if [ -d "$dir/res" ]; then
        # aapt 1 does not know the shorthand <id name="x"/>.
        find "$dir/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf classes/META-INF
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J r -F app.ap_
rm r/com/solnoren/aifootballsoccerpredictions/R.java
cat > test-classes/com/android/tools/test_config.properties <<CONFIG
android_resource_apk=target/app.ap_
android_merged_manifest=src/main/AndroidManifest.xml
android_custom_package=com.solnoren.aifootballsoccerpredictions
CONFIG
