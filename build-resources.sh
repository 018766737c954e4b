#!/bin/bash
# Run by the build (maven-antrun-plugin): unzips the AARs that maven-dependency-plugin copied, puts
# their classes.jar on the main or test class path, and makes R.java for the app and every library
# plus target/resources.ap_ (read by Robolectric) in one aapt call.
set -e
cd target
res=() packages=()
for kind in main test; do
    [ $kind = main ] && classes=classes || classes=test-classes
    mkdir -p $classes
    for aar in aar-$kind/*.aar; do
        dir=aar/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $classes
        if [ $kind = main ] && [ -d "$dir/res" ]; then
            res+=(-S "$dir/res")
            packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml"))
        fi
    done
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J generated-sources/r -F resources.ap_
