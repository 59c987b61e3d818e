#!/usr/bin/env bash
# Run by the Maven build (generate-sources): unpacks the AARs that maven-dependency-plugin copied
# into target/aars, puts their classes on the main and test class paths, and links the app's
# resources with theirs through Debian's aapt: R.java for the app and every library, and the
# resource APK and test_config.properties that Robolectric reads.
set -euo pipefail
framework_res=$1
target=$PWD/target

unpack() { # $1 aars folder, $2 classes folder
    mkdir -p "$2"
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
        done
    done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

res_args=(-S src/main/res)
packages=()
for dir in "$target"/aars/main/*/; do
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know <id name=...> in values files.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
    fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

mkdir -p "$target/generated-sources/r" "$target/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework_res" \
    "${res_args[@]}" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/aapt/resources.ap_"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/aapt/resources.ap_
android_custom_package=com.Nornera.Gardenpicture
EOF
