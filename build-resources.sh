#!/usr/bin/env bash
# The resource step of the Maven build (generate-sources), run from the project root.
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path, lets Debian's aapt make R and the
# resource apk, compiles the generated R classes, and writes Robolectric's test config
# and the hosts file of the stand-in server. $1: the loopback address of the stand-in.
set -euo pipefail
ip=${1:-127.0.0.1}
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/generated-r
res=() pkgs=()
for a in $t/aars/*.aar $t/test-aars/*.aar; do
  d=${a%.aar}/
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
  out=$t/classes
  case $a in $t/test-aars/*) out=$t/test-classes ;; esac
  for j in "$d"classes.jar "$d"libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi
  done
done
for d in $t/aars/*/; do
  [ -d "$d"res ] && res+=(-S "$d"res)
  if [ -s "$d"R.txt ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J $t/generated-r -F $t/resources.ap_
javac -nowarn -d $t/classes $(find $t/generated-r -name R.java)
root=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_custom_package=com.renrodor.consumerapp
EOF
{ echo "127.0.0.1 localhost"; sed "s/^/$ip /" stubs/server/hosts.txt; } > $t/stub-hosts
