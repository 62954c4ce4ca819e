#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into $1/aars ($1: the build directory, default target), puts
# their classes on the class path ($1/classes, or $1/test-classes for test-only ones) and runs
# Debian's aapt over the app's and the libraries' resources: R classes into
# $1/generated-sources/r, the resources package into $1/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res=() pkgs=()
for a in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar); d=$T/aar/$n
  unzip -qo "$a" -d "$d"
  out=$T/classes; case "$a" in $T/test-aars/*) out=$T/test-classes;; esac
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -e "$j" ] && unzip -qo "$j" -d "$d/cls" && rm -rf "$d/cls/META-INF"
  done
  # an AAR built on the old support library gets the AndroidX widget package, whose name is as long
  grep -rlF 'android/support/v7/widget/' "$d/cls" 2>/dev/null \
    | xargs -r env LC_ALL=C perl -0777 -pi -e 's#android/support/v7/widget/#androidx/appcompat/widget/#g' || true
  if [ -d "$d/cls" ]; then cp -r "$d/cls/." "$out/"; fi
  case "$a" in $T/test-aars/*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # what aapt v1 can't read in newer AARs: <id>, formats on android: attrs, @id/ before its
    # @+id/, percent dimens, and resource folders for API 30 and up
    rm -rf "$d"/res/*-v3[0-5]
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's#<id name=#<item type="id" name=#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
      -e 's#<dimen name="([^"]*)">([0-9.]+)%</dimen>#<item name="\1" type="fraction">\2%</item>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]:-}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
  ${extra:+--extra-packages "$extra"} $( [ -d src/main/assets ] && echo -A src/main/assets ) \
  -J $T/generated-sources/r -F $T/resources.ap_

# the sources in the build, linked into $1/java and $1/kotlin: all of src/main/java but the files
# listed in build/excluded.txt
rm -rf $T/java $T/kotlin; mkdir -p $T/java $T/kotlin
for ext in java kt; do
  d=$T/java; [ $ext = kt ] && d=$T/kotlin
  find src/main/java -name "*.$ext" | sed 's|^src/main/java/||' | sort \
    | { grep -vxF -f <(sed -e 's/[[:space:]]*#.*//' -e '/^$/d' build/excluded.txt) || true; } \
    | while read -r f; do mkdir -p "$d/$(dirname "$f")"; ln -s "$PWD/src/main/java/$f" "$d/$f"; done
done
