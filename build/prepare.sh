#!/bin/bash
# Fetches build/artifacts.txt without transitive deps, unpacks it into target/, runs aapt. $1: local Maven repo.
set -euo pipefail
R=$1 T=$PWD/target L=$PWD/target/artifacts
mkdir -p $T; [ $L -nt build/artifacts.txt ] || awk '{s="";if($1=="test"){s=" test";$1="";$0=$0}
  split($1,p,":");for(i=2;i<=NF;i++)print p[1]":"$i":"p[2](p[3]?":"p[3]:"")s}' build/artifacts.txt >$L
G=$T/generated-sources/r A=$T/aar S=() P=()
if [ ! -f $T/unpacked ] || [ $L -nt $T/unpacked ]; then
  D=$(while read -r c s; do IFS=: read -r g a v t <<<"$c"
    echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${t:-jar}</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
  done <$L)
  mkdir -p $T/deps $T/classes $T/test-classes $A
  echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>$D</dependencies></project>" >$T/deps/pom.xml
  mvn -q -B -f $T/deps/pom.xml -Dmaven.repo.local=$R org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve
  uj() { unzip -qo "$1" -d $2; rm -rf $2/module-info.class $2/META-INF/versions
    for m in $(unzip -Z1 "$1" 'META-INF/*.kotlin_module' 2>/dev/null); do mv $2/$m $2/META-INF/$3-${m#META-INF/}; done; }
  while read -r c s; do IFS=: read -r g a v t <<<"$c"
    n=$g.$a f=$R/${g//.//}/$a/$v/$a-$v.${t:-jar} o=$T/classes; [ -z "$s" ] || o=$T/test-classes
    if [ -z "$t" ]; then uj $f $o $n; continue; fi
    rm -rf $A/$n; unzip -qo $f -d $A/$n
    for j in $A/$n/classes.jar $A/$n/libs/*.jar; do [ ! -f $j ] || uj $j $o $n-$(basename $j .jar); done
    [ ! -d $A/$n/res ] || find $A/$n/res -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)" */>#<item name="\1" type="id"/>#g; /<attr name="android:lStar" *\/>/d' {} +
  done <$L
  touch $T/unpacked
fi
for d in $A/*; do
  [ ! -d $d/res ] || S+=(-S $d/res)
  [ ! -s $d/R.txt ] || P+=($(sed -nE 's/.*package="([^"]*)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
mkdir -p $G $T/test-classes/com/android/tools
M=$PWD/src/main/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-version-vectors -M $M -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $G -F $T/resources.ap_ --extra-packages $(IFS=:; echo "${P[*]}")
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.elriro.app\n' $M $T/resources.ap_ \
  >$T/test-classes/com/android/tools/test_config.properties
