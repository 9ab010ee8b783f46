#!/usr/bin/env python3
"""Finds the largest set of main sources that compiles on its own, and writes the rest into pom.xml
as the compiler's excludes (between the markers <!-- excluded:begin --> and <!-- excluded:end -->).

Every .java under src/main/java and stubs/java is a candidate; piece files (A.N.java) are always out.
javac runs over the candidates with an empty -sourcepath (as the pom's build does), every file it
reports an error in is dropped, and that repeats until a run is clean. Run after `mvn generate-sources`:
    python3 build/closure.py            # rewrite pom.xml's list
    python3 build/closure.py --check    # only print what fails and why (first errors per file)
"""
import glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
PIECE = re.compile(r'\.\d+\.java$')
GEN = os.environ.get('CLOSURE_GEN', 'target/generated-sources/r')
SRC_ROOTS = ['src/main/java', 'stubs/java', GEN]

def sources():
    out = []
    for r in SRC_ROOTS:
        for d, _, fs in os.walk(r):
            out += [os.path.join(d, f) for f in fs if f.endswith('.java')]
    return sorted(out)

def classpath():
    cp = 'target/cp.txt'
    if not os.path.exists(cp):
        subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + cp,
                        '-Dmdep.includeScope=compile'], check=True, stdout=subprocess.DEVNULL)
    # the AARs' own classes only: target/classes may also hold app classes of an earlier build
    jars = glob.glob('target/aar/*/classes.jar') + glob.glob('target/aar/*/libs/*.jar')
    return ':'.join(jars) + ':' + open(cp).read().strip()

def javac(files, cp):
    with tempfile.TemporaryDirectory() as out, tempfile.NamedTemporaryFile('w', suffix='.txt', delete=False) as lst:
        lst.write('\n'.join(files))
        lst.close()
        empty = os.path.join(out, 'empty'); os.mkdir(empty)
        r = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '-Xmaxerrs', '1000000', '-proc:none',
                            '-d', out, '-cp', cp, '-sourcepath', empty, '@' + lst.name],
                           capture_output=True, text=True)
        os.unlink(lst.name)
        return r.stderr

def main():
    check = '--check' in sys.argv
    cp = classpath()
    cand = [f for f in sources() if not PIECE.search(f)]
    first_err = {}
    while True:
        err = javac(cand, cp)
        bad = set()
        for m in re.finditer(r'^(\S+\.java):(\d+): error: (.*)$', err, re.M):
            f = os.path.relpath(m.group(1))
            bad.add(f)
            first_err.setdefault(f, m.group(3))
        if not bad:
            break
        if any(b.startswith(GEN) for b in bad):
            print('generated sources fail:', [b for b in bad if b.startswith(GEN)]); sys.exit(1)
        cand = [f for f in cand if f not in bad]
        print(f'{len(bad)} failing, {len(cand)} left', file=sys.stderr)
    out = sorted(f for f in sources() if f not in cand and not f.startswith(GEN))
    if check:
        for f in out:
            print(f, '::', first_err.get(f, 'piece file' if PIECE.search(f) else ''))
        return
    lines = []
    for f in out:
        for r in SRC_ROOTS:
            if f.startswith(r + '/'):
                lines.append('            <exclude>' + f[len(r) + 1:].replace('$', '?') + '</exclude>')  # Maven folds $$
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- excluded:begin -->\n).*?(\s*<!-- excluded:end -->)',
                 lambda m: m.group(1) + '\n'.join(lines) + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
    mine = [f for f in cand if f.startswith('src/main/java/')]
    print(f'{len(mine)} first-commit/app files compile, {len(out)} excluded')

if __name__ == '__main__':
    main()
