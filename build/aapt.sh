#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml), after the AARs are copied to target/aar: unpacks their
# classes into target/classes, makes R with Debian's aapt from the app's and the libraries' res/,
# and points Robolectric at the manifest and the linked resources (../shared/BUILD.md).
set -euo pipefail
cd "$(dirname "$0")/../target"
rm -rf lib r && mkdir -p lib r classes/com/android/tools
res=() packages=()
for aar in aar/*.aar; do
  d=lib/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d classes; done
  if [ -d "$d/res" ]; then
    # aapt v1 reads these aapt2-only forms in the libraries' resources otherwise as errors
    find "$d/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]*" \(name="android:[^"]*"\)/<attr \1/g' \
      -e 's/\(<attr name="android:[^"]*"\) format="[^"]*"/\1/g' -e 's/="@id\//="@+id\//g' {} +
    res+=(-S "$d/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J r -F app.ap_
# Library code reads its own R (androidx.appcompat.R and so on): each gets one whose classes inherit
# the app's final ids.
app=r/com/pelvonia/myapp/R.java
sed -i 's/public static final class/public static class/' "$app"
types=$(sed -n 's/^ *public static class \([a-z]*\) {.*/\1/p' "$app")
for p in $(printf '%s\n' "${packages[@]}" | sort -u); do
  mkdir -p "r/${p//.//}"
  { echo "package $p; public final class R {"
    for t in $types; do echo "  public static class $t extends com.pelvonia.myapp.R.$t {}"; done
    echo "}"; } > "r/${p//.//}/R.java"
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$(realpath ../src/main/AndroidManifest.xml)" \
  "$PWD/app.ap_" > classes/com/android/tools/test_config.properties
