#!/bin/bash
# Android resource step for a Maven build (no Gradle, no SDK).
#  1. unpack each (jetified) AAR in $T/aar-jetified into $T/aar/<name>/
#  2. put its classes.jar and libs/*.jar classes into $T/classes (=> compile and test class path)
#  3. run aapt (v1) over src/main/res plus every AAR's res/: R.java for the app package and,
#     via --extra-packages, for every library package; and $T/resources.ap_ for Robolectric.
#  4. add src/main/assets to it, stored uncompressed (openFd) with UTF-8 names; aapt v1 refuses
#     non-ASCII file names.
# usage: aar.sh <basedir> <build dir>
set -euo pipefail
B=$1; T=$2
rm -rf "$T/aar"; mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r"
res=(); pkgs=()
for f in "$T"/aar-jetified/*.aar; do
  d="$T/aar/$(basename "$f" .aar)"
  unzip -qo "$f" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 knows neither the <id name=".."/> tag nor a format on an android: attr in a styleable
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt v1 rejects a forward @id/x reference to an @+id/x declared later in a layout: declare all ids up front
mkdir -p "$T/aar-ids/values"
{ echo '<resources>'
  cat "$B"/src/main/res/layout*/*.xml "$T"/aar/*/res/layout*/*.xml 2>/dev/null | grep -o '@+id/[A-Za-z0-9_.]*' | sort -u \
    | sed 's#@+id/\(.*\)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/aar-ids/values/ids.xml"
res+=(-S "$T/aar-ids")
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
jar --update --no-manifest --no-compress --file "$T/resources.ap_" -C "$B/src/main" assets
