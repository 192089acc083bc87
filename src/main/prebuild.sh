# Run by Maven before compiling, with the JDK's folder and the two addresses of native-lib:
# unpacks the AARs, makes R.java and app.apk with aapt, builds native-lib with gcc.
set -e
cd target
mkdir -p gen classes native
res=(-S ../src/main/res) packages=()
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../../$aar")
    [ -f "$dir/classes.jar" ] && (cd classes && jar xf "../$dir/classes.jar")
    if [ -d "$dir/res" ]; then
        # aapt v1 wants <item type="id"> where the AARs write <id>.
        sed -i 's/<id name=/<item type="id" name=/g' "$dir"/res/values*/*.xml 2>/dev/null || true
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -J gen -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -F app.apk --extra-packages "$extra"
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" -DMORE_APP_URL="\"$2\"" -DWEB_SERIES_URL="\"$3\"" \
    -o native/libnative-lib.so ../src/main/cpp/native-lib.c
