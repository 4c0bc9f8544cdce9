#!/usr/bin/env bash
# Packages the Android resources with Debian's aapt v1 (run by Maven in generate-sources):
# unpacks the AARs that Maven copied to target/aars, puts their classes into target/aar-classes
# (kotlinc misreads nested classes in its own output folder), rewrites what aapt v1 can't read in
# their resources, then writes target/resources.ap_, the R classes (compiled into
# target/aar-classes) and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
root=$(pwd)
t=$root/target
rm -rf "$t/aar" "$t/gen" "$t/aar-ids"
mkdir -p "$t/aar" "$t/gen" "$t/aar-classes" "$t/aar-ids/values" "$t/test-config/com/android/tools"

res_args=()
packages=()
for aar in "$t"/aars/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    unzip -q -o "$d/classes.jar" -d "$t/aar-classes"
    if [ -d "$d/res" ]; then
        # <id name="x"/> becomes an item, and android: attrs re-declared in a styleable lose their format.
        find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
            's{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g; s{(<attr\b[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"}{$1}g; s{(<attr\b[^>]*?)\s+format="[^"]*"([^>]*name="android:)}{$1$2}g' {} +
        res_args+=(-S "$d/res")
    fi
    if [ -s "$d/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done

# Every id that the libraries refer to is declared once, so aapt v1 finds @id/x that no file defines.
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    grep -rhoE '@\+?id/[A-Za-z0-9_]+' "$t"/aar/*/res | sed -E 's/@\+?id\///' | sort -u |
        sed 's/.*/    <item type="id" name="&"\/>/'
    echo '</resources>'
} > "$t/aar-ids/values/ids.xml"

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -S "$t/aar-ids" -A src/main/assets \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -F "$t/resources.ap_" -J "$t/gen"

# Compiled here, not given to kotlinc as sources: as sources they hide the libraries' nested classes.
javac -nowarn -d "$t/aar-classes" $(find "$t/gen" -name R.java)

cat > "$t/test-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.valsaro.dfm
EOF
