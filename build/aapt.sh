#!/bin/bash
# Takes classes.jar (and res/) out of each AAR that Maven copied to the build folder's aar/, puts the
# app's AAR classes into its classes/, then makes R and the resource package with aapt.
set -e
T=$(realpath -m "${1:-target}")
mkdir -p $T/classes $T/generated-sources/r $T/generated-test-resources/com/android/tools
for a in monitor rxandroid circleimageview; do
  rm -rf "$T/aar/$a" && mkdir "$T/aar/$a" && (cd "$T/aar/$a" && jar xf "../$a.aar")
  cp "$T/aar/$a/classes.jar" "$T/aar/$a.jar"
done
for a in rxandroid circleimageview; do (cd $T/classes && jar xf "$T/aar/$a.jar" && rm -rf META-INF); done
aapt package -f -m --auto-add-overlay --extra-packages de.hdodenhof.circleimageview \
  -M src/main/AndroidManifest.xml -S src/main/res -S $T/aar/circleimageview/res \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$T/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $T/generated-test-resources/com/android/tools/test_config.properties
