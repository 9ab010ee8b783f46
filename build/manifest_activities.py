#!/usr/bin/env python3
"""Lists in src/main/AndroidManifest.xml (between <!-- activities:begin --> and <!-- activities:end -->) every
activity class that the build compiles and that the hand-written part of the manifest does not declare.
Run after build/closure.py: a first-commit file still excluded from the build is not declared yet."""
import os, re

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
pom = open('pom.xml').read()
excluded = {e.replace('?', '$') for e in re.findall(r'<exclude>([^<*]+)</exclude>', pom)}
manifest = open('src/main/AndroidManifest.xml').read()
begin, end = '<!-- activities:begin -->', '<!-- activities:end -->'
head, rest = manifest.split(begin)
_, tail = rest.split(end)
declared = set(re.findall(r'android:name="([\w.$]+)"', head + tail))
names = []
for root in ('src/main/java', 'stubs/java'):
    for d, _, fs in os.walk(root):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), root)
            if not re.search(r'Activity(V?\d+)?\.java$', f) or rel in excluded:
                continue
            src = open(os.path.join(d, f), encoding='utf-8', errors='replace').read()
            cls = f[:-5]
            if re.search(r'\b(abstract\s+class|interface)\s+' + cls + r'\b', src) or not re.search(r'\bclass\s+' + cls + r'\b', src):
                continue
            name = rel[:-5].replace('/', '.')
            if name not in declared:
                names.append(name)
lines = ''.join(f'\n        <activity android:name="{n}" />' for n in sorted(names))
open('src/main/AndroidManifest.xml', 'w').write(head + begin + lines + '\n        ' + end + tail)
print(len(names), 'activities listed')
