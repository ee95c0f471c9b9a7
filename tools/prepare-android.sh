#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the support-library AARs that copy-dependencies put in
# target/aars, puts their classes on the class path, and runs aapt to make R and the resources apk.
set -euo pipefail
base=$1; target=$base/target
aars=$target/aars; work=$target/aar-unpacked; gen=$target/generated-sources/r
mkdir -p "$work" "$gen" "$target/classes" "$target/test-aar-classes"
res_args=(); pkgs=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  # androidx.test AARs (Robolectric's) only serve the tests
  case $name in androidx.test*) dest=$target/test-aar-classes ;; *) dest=$target/classes ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$dest"
  done
  case $name in androidx.test*) continue ;; esac
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"
