#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars: their classes go to
# target/classes (test AARs to target/test-classes); then Debian's aapt makes R and target/app.ap_.
# Last, it makes target/backend.p12, the town backend stand-in's certificate, which the tests trust.
set -euo pipefail
t=target
res=() pkgs=()
for kind in main test; do
    out=$t/classes; [ $kind = test ] && out=$t/test-classes
    mkdir -p "$out"
    for aar in $t/aars/$kind/*.aar; do
        dir=$t/aars/unpacked/$(basename "$aar" .aar)
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
        [ $kind = test ] && continue
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        [ "$pkg" = androidx.recyclerview ] || pkgs+=("$pkg")
        if [ -d "$dir/res" ]; then
            # aapt v1 rejects the short <id name="x"/>
            find "$dir/res" -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/g' {} +
            res+=(-S "$dir/res")
        fi
    done
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/app.ap_
[ -f $t/backend.p12 ] || keytool -genkeypair -keyalg RSA -keysize 2048 -validity 3650 -alias townbackend \
    -dname CN=www.citybackend.example -ext SAN=dns:www.citybackend.example,dns:www.cityportal.example \
    -storetype PKCS12 -keystore $t/backend.p12 -storepass townbackend
