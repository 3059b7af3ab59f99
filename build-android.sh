#!/bin/bash
# Run by Maven (antrun, generate-sources) after dependency:copy-dependencies put the AARs in target/aar-files.
#  1. explode each AAR into target/aars/<artifactId>/ (test-scope ones into target/test-aars/)
#  2. unpack their classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  3. aapt: app res + every main AAR's res -> target/generated-sources/r/**/R.java for the app package
#     (com.selsavia.shahramshahidi), com.selsavia.ftuappcore and every library package (same ids),
#     and target/app-res.apk for Robolectric
set -euo pipefail
shopt -s nullglob
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
T=target
explode() { # $1 = aar-files subdir, $2 = exploded root, $3 = classes dir
  mkdir -p "$2" "$3"
  for aar in "$T/aar-files/$1"/*.aar; do
    d="$2/$(basename "$aar" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$3"; fi
    done
  done
}
explode main "$T/aars" "$T/classes"
explode test "$T/test-aars" "$T/test-classes"

GEN=$T/generated-sources/r
mkdir -p "$GEN"
res=(-S src/main/res)
pkgs=(com.selsavia.ftuappcore)
for d in "$T"/aars/*/; do
  if [ -d "${d}res" ]; then res+=(-S "${d}res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
  if [ -n "$p" ]; then pkgs+=("$p"); fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt extra packages: $extra"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I "$FRAMEWORK" -J "$GEN" --extra-packages "$extra" \
  -F "$T/app-res.apk"
