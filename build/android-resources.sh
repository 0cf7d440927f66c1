#!/usr/bin/env bash
# Run by mvn in generate-sources. Maven puts no AAR on a class path, so this unpacks the AARs that
# copy-dependencies put in target/aars/<scope>/, puts their classes beside the app's classes (or,
# for test-scope AARs, the test classes), and links the app's and the AARs' resources with Debian's
# aapt into R classes and target/resources.ap_, which Robolectric reads through test_config.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
res=() packages=()
for aar in "$t"/aars/*/*.aar; do
    scope=$(basename "$(dirname "$aar")")
    dir=$t/aar/$(basename "$aar" .aar)
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    classes=$t/classes
    [ "$scope" = test ] && classes=$t/test-classes
    mkdir -p "$classes"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$classes" && jar xf "$jar" && rm -rf META-INF)
    done
    if [ "$scope" != test ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/resources.ap_"
mkdir -p "$t/test-classes/com/android/tools"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.cynelin.connectrapidapp
END
