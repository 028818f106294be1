#!/bin/sh
# Builds res/raw/<name>.zip from each folder stubs/raw/<name>/ (text sources of stand-ins; the
# zips are never committed). File modes are kept, so wrapper scripts stay executable.
set -e
src="$1"; out="$2"
mkdir -p "$out"
for dir in "$src"/*/; do
  name=$(basename "$dir")
  rm -f "$out/$name.zip"
  (cd "$dir" && zip -q -r -X "$out/$name.zip" .)
done
