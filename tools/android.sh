#!/bin/bash
# Small build steps Maven has no plugin for. Run by exec-maven-plugin with the module dir as cwd.
#   android.sh unpack <dir of *.aar> <unpack dir> [<classes dir>]
#       unzip each AAR to <unpack dir>/<name>/; with <classes dir> (emptied first), also merge every
#       classes.jar and libs/*.jar into it
#   android.sh aapt <R package> <manifest> <app res dir> <unpacked AARs dir> <R.java out dir> <.ap_ out>
#       R.java for <R package> and for every library package (--extra-packages), resources .ap_
set -euo pipefail
HERE=$(cd "$(dirname "$0")" && pwd)

unzip_to() { # zip dest
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -q -o "$1" -d "$2"
  else local z; z=$(realpath "$1"); (cd "$2" && jar xf "$z"); fi
}

cmd=$1; shift
case $cmd in
unpack)
  src=$1 dest=$2 classes=${3:-}
  rm -rf "$dest"; mkdir -p "$dest"
  [ -n "$classes" ] && rm -rf "$classes" && mkdir -p "$classes"   # no stale classes after a version change
  for a in "$src"/*.aar; do
    [ -e "$a" ] || continue
    d=$dest/$(basename "$a" .aar)
    unzip_to "$a" "$d"
    if [ -n "$classes" ]; then
      for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$classes"; done
    fi
  done
  rm -f "${classes:-/nonexistent}/META-INF/MANIFEST.MF"
  ;;
aapt)
  pkg=$1 manifest=$2 appres=$3 aars=$4 rout=$5 apout=$6
  fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
  command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
  [ -f "$fw" ] || { echo "$fw missing: apt-get install android-framework-res" >&2; exit 1; }
  res=(-S "$appres")   # first -S wins; libraries follow as overlays
  pkgs=()
  for d in "$aars"/*/; do
    # androidx's resources clash with the support library's; the app uses androidx (emoji2,
    # core under permissions-dispatcher) only through code that reads none of them
    case $(basename "$d") in androidx.*) continue ;; esac
    [ -d "$d/res" ] && res+=(-S "$d/res")
    p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && [ "$p" != "$pkg" ] && pkgs+=("$p")
  done
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
  rm -rf "$rout"; mkdir -p "$rout" "$(dirname "$apout")"
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" -I "$fw" "${res[@]}" \
    --custom-package "$pkg" --extra-packages "$extra" \
    -J "$rout" -F "$apout"
  ;;
*) echo "unknown command $cmd" >&2; exit 2 ;;
esac
