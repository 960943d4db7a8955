#!/usr/bin/env bash
# Build step (run by exec-maven-plugin in generate-sources): unpacks the AAR dependencies that Maven lists in
# target/aars.txt and target/aars-test.txt, puts their classes on the class path, runs Debian's aapt to make R and the
# resource table, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [[ ! -f $fw ]]; then
  echo "android-prepare: Debian's packages 'aapt' and 'android-framework-res' are needed:" >&2
  echo "  apt-get install aapt android-framework-res" >&2
  exit 1
fi
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/aar"

split() { [[ -f $1 ]] && tr ':' '\n' <"$1" | grep -v '^$' || true; }
mapfile -t compile_aars < <(split "$target/aars.txt")
mapfile -t test_aars < <(split "$target/aars-test.txt")

# unpack one AAR into target/aar/<last groupId segment>_<artifact-version>, printing that folder
unpack() {
  local aar=$1 group dir
  group=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")
  dir=$target/aar/${group}_$(basename "$aar" .aar)
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
  fi
  echo "$dir"
}
# unzip an AAR's classes.jar and libs/*.jar into a class folder
classes() {
  local dir=$1 out=$2 jar
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qq -o "$jar" -x "META-INF/*" -d "$out" 2>/dev/null
  done
  return 0
}

res_args=() packages=()
for aar in "${compile_aars[@]}"; do
  dir=$(unpack "$aar")
  classes "$dir" "$target/classes"
  if [[ -d $dir/res ]] && [[ -n $(ls -A "$dir/res") ]]; then res_args+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [[ -n $pkg ]] && packages+=("$pkg")
done
for aar in "${test_aars[@]}"; do
  printf '%s\n' "${compile_aars[@]}" | grep -qxF "$aar" && continue
  classes "$(unpack "$aar")" "$target/test-classes"
done

# apklib dependencies (a zip of src/ + res/): src joins the app's sources, res goes to aapt
mapfile -t apklibs < <(split "$target/apklibs.txt")
for apklib in "${apklibs[@]}"; do
  dir=$target/apklib/$(basename "$apklib" .apklib)
  if [[ ! -d $dir ]]; then
    mkdir -p "$dir" "$target/generated-sources/apklib"
    unzip -qq -o "$apklib" -d "$dir"
    cp -r "$dir"/src/. "$target/generated-sources/apklib/"
    # viewpagerindicator's IcsLinearLayout narrows a method that newer SDKs' LinearLayout makes public
    find "$target/generated-sources/apklib" -name IcsLinearLayout.java \
      -exec sed -i 's/private boolean hasDividerBeforeChildAt/public boolean hasDividerBeforeChildAt/' {} +
  fi
  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [[ -n $pkg ]] && packages+=("$pkg")
done

packages+=(com.quamera.enets com.yuntongxun.eckitsdk io.rong.imkit)
extra=$(IFS=:; echo "${packages[*]}")
assets=()
[[ -d $base/src/main/assets ]] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat >"$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.torviza.seeyou
PROPS
