#!/bin/bash
# Takes classes.jar (and res/) out of each AAR that Maven copied to target/aar, puts the app's AAR
# classes into target/classes, then makes R and the resource package with aapt.
set -e
mkdir -p target/classes target/generated-sources/r target/generated-test-resources/com/android/tools
for a in monitor rxandroid circleimageview; do
  rm -rf "target/aar/$a" && mkdir "target/aar/$a" && (cd "target/aar/$a" && jar xf "../$a.aar")
  cp "target/aar/$a/classes.jar" "target/aar/$a.jar"
done
for a in rxandroid circleimageview; do (cd target/classes && jar xf "../aar/$a.jar" && rm -rf META-INF); done
aapt package -f -m --auto-add-overlay --extra-packages de.hdodenhof.circleimageview \
  -M src/main/AndroidManifest.xml -S src/main/res -S target/aar/circleimageview/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > target/generated-test-resources/com/android/tools/test_config.properties
