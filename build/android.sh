#!/bin/bash
# Called by Maven (exec-maven-plugin, generate-sources).
#  1. unpack every AAR that maven-dependency-plugin copied to target/aar-files (main) and
#     target/test-aar-files (test); put classes.jar + libs/*.jar on the class path by
#     unzipping them into target/classes resp. target/test-classes;
#  2. run Debian's aapt over the app res + every AAR's res: R.java for the app package and
#     for each library package (--extra-packages), and the resource apk target/resources.ap_.
# usage: android.sh <project.basedir> <project.build.directory>
set -euo pipefail
base=$1
target=$2

unpack() { # <aar-files dir> <class output dir>
  local src=$1 out=$2 f d j
  mkdir -p "$out"
  [ -d "$src" ] || return 0
  for f in "$src"/*.aar; do
    [ -e "$f" ] || continue
    d="$target/aar/$(basename "$f" .aar)"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      # exit code 11 = "nothing matched the -x exclusion": fine
      unzip -qq -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]
    done
    [ "$out" = "$target/classes" ] || touch "$d/.test-only"
  done
}
unpack "$target/aar-files" "$target/classes"
unpack "$target/test-aar-files" "$target/test-classes"

gen="$target/generated-sources/r"
rm -rf "$gen"; mkdir -p "$gen"
# public.xml + ids.xml pin R.id to id.java's numbers and R.layout to layout.java's
pinned="$target/generated-res"
rm -rf "$pinned"
python3 "$base/build/genpublic.py" "$base/src/main/java/com/obnorio/birthdaywishesintamil/id.java" \
  "$base/src/main/java/app/resource/layout.java" "$pinned/values"
res_args=(-S "$base/src/main/res" -S "$pinned")
pkgs=()
for d in "$target"/aar/*/; do
  d=${d%/}
  [ -e "$d/.test-only" ] && continue
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # androidx AARs come in for TapTargetView's classes only: their resources repeat the support
  # library's under other formats, so aapt takes the support library's.
  case "$(basename "$d")" in androidx.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ]; then
    res_args+=(-S "$d/res")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -A "$base/src/main/assets" \
  "${res_args[@]}" \
  -J "$gen" \
  --extra-packages "$extra" \
  -F "$target/resources.ap_"
