#!/usr/bin/env bash
# Drops the given first-commit files (paths under src/main/java) from the pom's list of files not yet in the build.
python3 - "$@" <<'PY'
import sys
pom = open('pom.xml').read()
for f in sys.argv[1:]:
    f = f.replace('src/main/java/', '', 1).replace('$$', '*')
    line = '            <exclude>%s</exclude>\n' % f
    if line not in pom:
        print('not excluded:', f, file=sys.stderr)
    pom = pom.replace(line, '')
open('pom.xml', 'w').write(pom)
PY
