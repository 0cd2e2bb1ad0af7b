#!/usr/bin/env bash
# initialize step: unzips each AAR copied to target/aar (classes, resources, manifest, R.txt) once.
set -euo pipefail
cd target/aar
[ -f ready ] && exit 0
for f in *.aar; do
  n=${f%.aar}; mkdir -p "$n"
  unzip -qo "$f" 'classes.jar' 'res/*' AndroidManifest.xml 'R.txt' -d "$n" 2>/dev/null || true
done
touch ready
