#!/bin/sh
# Starts Eclipse (the IDE workbench) with the CARMA plug-ins and their stand-ins, from the bundles the build
# made (run "mvn -B install -DskipTests" first) and the Eclipse 2024-03 bundles the build took from Maven
# Central. The configuration and the workspace are made in target/run; arguments go to Eclipse. The RSE connection
# "sample" points at the CARMA host folder $CARMA_HOST, by default a copy of stubs/host made in target/run.
# With --check, the framework resolves the bundles and stops without the workbench; a logged error fails.
set -e
cd "$(dirname "$0")"
run="$PWD/target/run"
rm -rf "$run/configuration" "$run/wrapped"
mkdir -p "$run/configuration" "$run/wrapped"
[ -n "$CARMA_HOST" ] || [ -d "$run/host" ] || cp -r stubs/host "$run/host"

# the target platform (the dependencies of the root pom) and the bundles of the modules
mvn -B -q -N org.apache.maven.plugins:maven-dependency-plugin:3.8.1:build-classpath -Dmdep.outputFile="$run/platform.txt"

bundles=""
modules=$(sed -n 's|.*<module>\(.*\)</module>.*|\1|p' pom.xml | grep -v '^tests/')
for jar in $(tr ':' ' ' < "$run/platform.txt") $(for m in $modules; do echo "$m"/target/*.jar; done); do
	jar=$(realpath "$jar")
	name=$(basename "$jar" .jar)
	if unzip -p "$jar" META-INF/MANIFEST.MF | grep -q '^Bundle-SymbolicName'; then
		entry="reference:file:$jar"
	else
		# the jars carma.target wraps (batik, xml-apis-ext): a bundle folder exporting their packages
		artifact=${name%-*}
		version=$(echo "${name##*-}" | sed 's/\.0*\([0-9]\)/.\1/g')
		case $artifact in
			batik-*|xmlgraphics-commons) symbolic=org.apache.$(echo "$artifact" | tr - .) ;;
			xml-apis-ext) symbolic=org.eclipse.orbit.xml-apis-ext ;;
			*) continue ;;
		esac
		mkdir -p "$run/wrapped/$symbolic/META-INF"
		{
			echo "Manifest-Version: 1.0"
			echo "Bundle-ManifestVersion: 2"
			echo "Bundle-SymbolicName: $symbolic"
			echo "Bundle-Version: $version"
			echo "Bundle-ClassPath: external:$jar"
			echo "DynamicImport-Package: *"
			packages=$(unzip -Z1 "$jar" | grep '\.class$' | sed 's|/[^/]*$||' | sort -u | tr / . \
				| sed "s/\$/;version=\"$version\"/" | paste -sd, - | sed 's/,/,\n /g')
			[ -z "$packages" ] || echo "Export-Package: $packages"
		} > "$run/wrapped/$symbolic/META-INF/MANIFEST.MF"
		entry="reference:file:$run/wrapped/$symbolic"
	fi
	case $name in
		org.eclipse.osgi-*) framework=$jar; continue ;;
		org.eclipse.equinox.common-*|org.eclipse.equinox.event-*|org.apache.felix.scr-*) entry="$entry@2:start" ;;
		org.eclipse.core.runtime-*) entry="$entry@start" ;;
	esac
	bundles="$bundles${bundles:+,}$entry"
done

cat > "$run/configuration/config.ini" <<EOF
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
eclipse.application=org.eclipse.ui.ide.workbench
org.eclipse.rse.core.hosts.sample=$(realpath "${CARMA_HOST:-$run/host}")
EOF
if [ "$1" = --check ]; then
	java -Declipse.ignoreApp=true -Dosgi.framework.activeThreadType=daemon -jar "$framework" \
		-configuration "$run/configuration" -data "$run/check" -consoleLog > "$run/check.log" 2>&1
	! grep -q '^!ENTRY' "$run/check.log" || { cat "$run/check.log"; exit 1; }
	exit 0
fi
exec java -jar "$framework" -configuration "$run/configuration" -data "$run/workspace" "$@"
