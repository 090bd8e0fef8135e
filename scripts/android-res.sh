#!/usr/bin/env bash
# Android build steps that Maven has no plugin for, run at generate-sources (pom.xml):
# 1. each AAR that maven-dependency-plugin copied to target/aars/{main,test} is unzipped into its own folder,
#    and its classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test scope);
# 2. Debian's aapt builds R (target/generated-sources/r) and the resource apk that Robolectric reads from the
#    manifest, src/main/res, src/main/assets and the AARs' resources. It is skipped when none of them changed.
set -euo pipefail
base=$1
target=$2
aars=$target/aars
for scope in main test; do
	out=$target/classes
	[ "$scope" = test ] && out=$target/test-classes
	mkdir -p "$out"
	for aar in "$aars/$scope"/*.aar; do
		[ -e "$aar" ] || continue
		dir=${aar%.aar}
		[ -e "$dir/.unpacked" ] && continue
		rm -rf "$dir"
		unzip -q -o "$aar" -d "$dir"
		for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
			[ -e "$jar" ] && unzip -q -o "$jar" -d "$out"
		done
		touch "$dir/.unpacked"
	done
done

assets=$base/src/main/assets
if [ ! -d "$assets" ]; then
	assets=$target/no-assets
	mkdir -p "$assets"
fi
res=(-S "$base/src/main/res")
packages=()
for dir in "$aars"/main/*/; do
	[ -d "$dir/res" ] && res+=(-S "$dir/res")
	packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

stamp=$target/aapt.stamp
sum=$( (ls "$aars"/main; find "$base/src/main/AndroidManifest.xml" "$base/src/main/res" "$assets" -type f | sort | xargs md5sum) | md5sum)
if [ -f "$stamp" ] && [ "$(cat "$stamp")" = "$sum" ] && [ -d "$target/generated-sources/r" ]; then
	exit 0
fi
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
	-M "$base/src/main/AndroidManifest.xml" "${res[@]}" -A "$assets" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J "$target/generated-sources/r" -F "$target/hm_cjml-res.apk"
echo "$sum" > "$stamp"
