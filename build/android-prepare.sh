#!/usr/bin/env bash
# Android build steps that Maven has no plugin for here (run by exec-maven-plugin in generate-sources):
# unpacks the AARs named by the class path files that maven-dependency-plugin wrote, makes R for the
# app and every library with Debian's aapt, compiles R, and writes the class paths that the Kotlin
# compiler and Surefire read. Argument: framework-res.apk.
set -euo pipefail
FRAMEWORK=$1
cd "$(dirname "$0")/.."
T=$PWD/target
mkdir -p "$T/aar" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"

# jars and AAR class jars of one class path file, colon-joined; aapt's -S and packages for AARs
aar_jars() {
    local out=() entry dir
    IFS=: read -ra entries < "$1" || true
    for entry in "${entries[@]}"; do
        case "$entry" in
            *.aar)
                dir=$T/aar/$(basename "$entry" .aar)
                if [ ! -d "$dir" ]; then
                    unzip -q -o "$entry" -d "$dir"
                    # aapt v1 rejects the short <id name=".."/> form
                    find "$dir" -path '*/res/values*' -name '*.xml' -exec \
                        sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' {} +
                    # API 31 attribute, unknown to the API 29 framework-res
                    find "$dir" -path '*/res/values/values.xml' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
                fi
                [ -f "$dir/classes.jar" ] && out+=("$dir/classes.jar")
                for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && out+=("$jar"); done ;;
            *) out+=("$entry") ;;
        esac
    done
    (IFS=:; echo "${out[*]}")
}

MAIN_CP=$(aar_jars "$T/classpath-compile.txt")
TEST_CP=$(aar_jars "$T/classpath-test.txt")

RES_ARGS=() PACKAGES=()
IFS=: read -ra entries < "$T/classpath-compile.txt" || true
for entry in "${entries[@]}"; do
    [[ $entry == *.aar ]] || continue
    dir=$T/aar/$(basename "$entry" .aar)
    [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then
        PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done

rm -rf "$T/gen"; mkdir -p "$T/gen"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${RES_ARGS[@]}" \
    -I "$FRAMEWORK" -J "$T/gen" --extra-packages "$(IFS=:; echo "${PACKAGES[*]}")" -F "$T/resources.ap_"
# androidx.core reads this API 31 index, whose attribute was dropped above
find "$T/gen" -name R.java -exec sed -i -E \
    's#^(\s*)public static (final )?int ColorStateListItem_lStar\s*=\s*[0-9]+;#&\n\1public static \2int ColorStateListItem_android_lStar = ColorStateListItem_lStar;#' {} +
find "$T/gen" -name R.java > "$T/r-sources.txt"
javac -nowarn -d "$T/classes" @"$T/r-sources.txt"

echo "-classpath $MAIN_CP:$T/classes" > "$T/kotlin-main.args"
echo "-classpath $TEST_CP:$T/classes" > "$T/kotlin-test.args"

# Surefire takes the AAR class jars through one jar whose manifest lists them
{
    echo "Manifest-Version: 1.0"
    echo "Class-Path: ."
    tr ':' '\n' <<< "$TEST_CP" | grep "^$T/aar/" | sed 's#^#  file:#'
} > "$T/aar-classpath.mf"
jar cfm "$T/aar-classpath.jar" "$T/aar-classpath.mf"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.example.habittracker
PROPS
