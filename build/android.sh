#!/bin/bash
# Unpacks each AAR's classes.jar into target/classes and links the app's resources with the AARs'
# resources through Debian's aapt, which writes R.java and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
target=target
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

# The key pair of the YouTube API stand-in server (stubs/server) and a trust store that holds its
# certificate, which the tests hand to the JVM.
if [ ! -f "$target/stub-trust.p12" ]; then
    rm -f "$target/stub-server.p12"
    keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.googleapis.com \
        -ext SAN=dns:www.googleapis.com,dns:i.ytimg.com,ip:127.0.0.1 \
        -keystore "$target/stub-server.p12" -storetype PKCS12 -storepass changeit -keypass changeit
    keytool -exportcert -alias stub -keystore "$target/stub-server.p12" -storepass changeit -file "$target/stub.cer"
    keytool -importcert -noprompt -alias stub -file "$target/stub.cer" \
        -keystore "$target/stub-trust.p12" -storetype PKCS12 -storepass changeit
fi
