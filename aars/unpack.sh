#!/usr/bin/env bash
# Unzips each copied AAR into target/aars/<name>/ and its classes.jar into target/classes;
# rewrites aapt2's <id name="x"/> into the <item type="id" .../> form that Debian's aapt reads.
set -euo pipefail
cd "$(dirname "$0")/target"
rm -rf aars && mkdir -p aars classes
for f in aar-files/*.aar; do
  n=$(basename "$f" .aar)
  mkdir -p "aars/$n" && (cd "aars/$n" && jar xf "../../$f")
  if [ -f "aars/$n/classes.jar" ]; then (cd classes && jar xf "../aars/$n/classes.jar"); fi
  if [ -d "aars/$n/res" ]; then
    { grep -rlE "<id name=" "aars/$n/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
  fi
done
rm -rf classes/META-INF/*.kotlin_module.ignored
