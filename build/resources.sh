#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the androidx AARs that copy-dependencies left in
# target/aar-files, compiles the app's resources with theirs through Debian's aapt into
# target/app.ap_, and puts the AARs' classes and their R classes into target/classes, where the
# compile and test class paths see them. R.java of the app itself is committed and stays.
set -euo pipefail
cd "$(dirname "$0")/.."
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
rm -rf $T/aar $T/gen $T/lstar
mkdir -p $T/aar $T/gen $T/classes $T/test-classes/com/android/tools $T/lstar/res/values

res=(-S src/main/res)
packages=()
for f in $T/aar-files/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    if [ -d "$d/res" ]; then
        # aapt v1 knows no <id name="x"/> shorthand
        find "$d/res" -name '*.xml' -path '*values*' \
            -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
        res+=(-S "$d/res")
    fi
done
for f in $T/test-aar-files/*.aar; do
    d=$T/aar/$(basename "$f" .aar)
    unzip -qo "$f" classes.jar -d "$d"
    unzip -qo "$d/classes.jar" -d $T/test-classes
done

# androidx.core declares android:lStar (API 31), which API 29's framework-res lacks
echo '<manifest package="android"/>' > $T/lstar/AndroidManifest.xml
cat > $T/lstar/res/values/lstar.xml <<'XML'
<resources>
    <attr name="lStar" format="float"/>
    <public type="attr" name="lStar" id="0x01010647"/>
</resources>
XML
aapt package -f -x -M $T/lstar/AndroidManifest.xml -S $T/lstar/res -F $T/lstar.apk

status=0
aapt package -f -m --auto-add-overlay --non-constant-id -M src/main/AndroidManifest.xml "${res[@]}" \
    -I $FRAMEWORK -I $T/lstar.apk --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $T/gen -F $T/app.ap_ > $T/aapt.log 2>&1 || status=$?
grep -v 'is beyond type entryCount\|entry count inconsistent' $T/aapt.log || true
[ $status -eq 0 ] || exit $status
rm $T/gen/com/ellaza/tooltaixiuai/R.java
javac -nowarn -Xlint:-options -source 8 -target 8 -d $T/classes $(find $T/gen -name R.java)

cat > $T/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.ellaza.tooltaixiuai
EOF
