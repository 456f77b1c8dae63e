#!/usr/bin/env bash
# Build step run by Maven in generate-sources: protobuf classes, the .aar libraries
# (classes into target/classes, res to aapt), R.java with final ids, the resource package
# and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
root=$(pwd)
t=${1:-$root/target}
gen=$t/generated-sources/gen
mkdir -p "$gen" "$t/classes" "$t/aar" "$t/generated-test-resources/com/android/tools"

protoc -I src/main/proto --java_out="$gen" src/main/proto/*.proto

res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$t/aar/$name
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -f "$jar" ] || continue
            unzip -q -o "$jar" -x 'META-INF/*' -d "$t/classes" >/dev/null 2>&1 || [ $? -eq 11 ]
        done
    fi
    # AndroidX is on the classpath only for ImmersionBar's signatures; its res would clash
    # with the support library's.
    case "$name" in androidx.*) continue ;; esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$gen" -F "$t/repast.ap_"
# The tree keeps its own Manifest.java (the permission class a Gradle build would generate).
rm -f "$gen/com/miriria/repast/Manifest.java"

cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/repast.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.miriria.repast
PROPS

# The stand-in server's TLS certificate for https://canteen.example, app.example and server.example (trusted by the app's JVM).
if [ ! -f "$t/server.p12" ]; then
    keytool -genkeypair -alias canteen -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=canteen.example -ext SAN=dns:canteen.example,dns:app.example,dns:server.example \
        -storetype PKCS12 -keystore "$t/server.p12" -storepass changeit -keypass changeit >/dev/null 2>&1
fi
