/*
 * Builds one Undertow servlet deployment from a fixed set of resource paths, registers its
 * servlets, filters, RESTEasy settings and a session listener, then boots the servlet container
 * during startup. deploy runs deploy_0, deploy_1 and deploy_2 in that order, and they share a
 * two-slot Object array. deploy_0 starts the path set and creates the recorder, and deploy_1
 * finishes the set and creates the deployment. deploy_2 adds the remaining components and boots
 * the container. Between parts, values travel through the StartupContext key store: the deployment
 * handle goes under proxykey223 and is read back by every later recorder call, while the bean
 * container is read from proxykey215, which this class never writes. Any throwable raised in
 * deploy_1 or deploy_2 propagates unchanged through sneakyThrow.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.undertow.runtime.UndertowDeploymentRecorder;

import jakarta.servlet.DispatcherType;

import java.util.HashSet;

/**
 * StartupTask implementation with no fields, so all state lives in the array created per deploy
 * call and in the context. The three deploy_N methods are public, but each one depends on the one
 * before it having run against the same array and context.
 */
public class UndertowBuildStep$build767851419 implements StartupTask {
    /**
     * Runs the three parts in a fixed order that must not change. deploy_1 casts state[0] and
     * state[1], which only deploy_0 fills, and deploy_2 reads the deployment that deploy_1 stores
     * under proxykey223. Swapping the calls would leave null slots or a missing context key. A
     * fresh array is allocated on each call, so nothing carries over between calls.
     */
    @Override
    public void deploy(StartupContext context) {
        // Sets the step name on the shared context before any part runs, so the name is already in
        // place if a later part throws.
        context.setCurrentBuildStepName("UndertowBuildStep.build");
        // state[0] holds the known resource files, state[1] the recorder
        Object[] state = $quarkus$createArray();
        // Fills slot 0 with the first part of the path set and slot 1 with the recorder. Nothing
        // is put into the context yet.
        deploy_0(context, state);
        // Completes the path set, creates the deployment and stores it under proxykey223,
        // registers the three servlets and adds three of the UI mappings.
        deploy_1(context, state);
        // Adds the remaining servlet mappings, the filters and their mappings, the RESTEasy init
        // parameters and the listener, then boots the container.
        deploy_2(context, state);
    }

    /**
     * Creates only in-memory objects: the recorder and the first part of the path set. Its results
     * leave the method only through the array, so deploy_1 sees them only if it receives the same
     * array instance.
     */
    public void deploy_0(StartupContext context, Object[] state) {
        // A new, empty RuntimeValue handed to the recorder's constructor. This method keeps no
        // other reference to it.
        RuntimeValue deploymentValue = new RuntimeValue();
        // The only recorder the step builds. It is parked in state[1], and the later parts cast it
        // back instead of creating another, so every recorder call in deploy_1 and deploy_2 goes
        // to this one object.
        io.quarkus.undertow.runtime.UndertowDeploymentRecorder recorder = new io.quarkus.undertow.runtime.UndertowDeploymentRecorder(
                deploymentValue);
        // Raw HashSet used as a set of String paths. deploy_1 keeps adding to this same object
        // through state[0], so the list is complete only after both methods have run. A HashSet
        // keeps no order and ignores a repeated add, so the order of the add calls has no effect
        // and a duplicate line changes nothing.
        HashSet files = new HashSet<>();
        // Each entry is a path relative to the resource root, written with forward slashes and no
        // leading slash. The directory set built in deploy_1 uses the same form.
        files.add("ui/2813a94174008e7767eb.woff");
        files.add("ui/7381264825b3673bb43b.svg");
        files.add("ui/META-INF/jandex.idx");
        files.add("ui/3724.a9c80e08.js");
        files.add("ui/fed-mods.json");
        files.add("ui/6128.15775f57.js");
        files.add("ui/a2a3f15670cc9c4da426.woff2");
        files.add("ui/1674.9b10ccbe.js");
        files.add("ui/dist/managed/System.Net.ServicePoint.dll");
        files.add("ui/dist/client-gen.runtimeconfig.json");
        files.add("ui/dist/managed/System.Net.WebSockets.Client.dll");
        files.add("ui/dist/managed/System.Threading.Tasks.dll");
        files.add("ui/6550.4f2759e7.js");
        files.add("ui/dist/managed/System.IO.Compression.ZipFile.dll");
        files.add("ui/dist/managed/System.Text.RegularExpressions.dll");
        files.add("ui/f0c95f73017ff09e5cba.woff2");
        files.add("ui/dist/managed/Microsoft.Kiota.Serialization.Text.dll");
        files.add("ui/dist/managed/Microsoft.VisualBasic.Core.dll");
        files.add("ui/dist/dotnet.wasm");
        files.add("ui/1444.bae237e3.js.map");
        files.add("ui/dist/managed/Microsoft.Win32.Primitives.dll");
        files.add("ui/dist/managed/System.Runtime.Serialization.dll");
        files.add("ui/5988.9d2eff3b.js.map");
        files.add("ui/2675.7a2735a2.js");
        files.add("ui/8296.909083e6.js");
        files.add("resources/css/apidocs.css");
        files.add("ui/index.html");
        files.add("ui/dist/managed/System.Linq.Parallel.dll");
        files.add("ui/9669.20735ee2.js.map");
        files.add("ui/dist/managed/System.Net.Ping.dll");
        files.add("ui/bae24f467ee7d56442a2.png");
        files.add("ui/98789eae.png");
        files.add("ui/dist/dotnet.js");
        files.add("ui/675eb11f.woff2");
        files.add("ui/1762.67a32d9e.js");
        files.add("ui/dist/managed/System.Globalization.Calendars.dll");
        files.add("ui/dist/managed/System.ComponentModel.Primitives.dll");
        files.add("ui/dist/managed/System.Diagnostics.Debug.dll");
        files.add("ui/dist/managed/System.Security.Cryptography.Primitives.dll");
        files.add("ui/dist/supportFiles/0_runtimeconfig.bin");
        files.add("ui/2200.d37f1743.js");
        files.add("ui/dist/managed/System.Xml.XPath.dll");
        files.add("ui/dist/managed/System.IO.FileSystem.dll");
        files.add("ui/5b0af2e3fa792c15db7f.woff2");
        files.add("ui/dist/managed/System.Diagnostics.Contracts.dll");
        files.add("ui/61.c489f9fa.js");
        files.add("ui/c2b7c032.woff2");
        files.add("ui/6dce2c2d6558d8c46277.jpg");
        files.add("ui/dist/managed/System.Xml.XmlDocument.dll");
        files.add("ui/1762.67a32d9e.js.LICENSE.txt");
        files.add("ui/61.c489f9fa.js.map");
        files.add("ui/META-INF/MANIFEST.MF");
        files.add("ui/de0338846f2bce23a7d5.svg");
        files.add("ui/1750.63814525.js.map");
        files.add("ui/5988.9d2eff3b.js.LICENSE.txt");
        files.add("ui/dist/managed/System.Threading.Tasks.Dataflow.dll");
        files.add("ui/1230.912fed3b.js.map");
        files.add("ui/dist/managed/System.Xml.XmlSerializer.dll");
        files.add("ui/079e3663fd68510880a8.svg");
        files.add("ui/4981.66a46d05.js.map");
        files.add("ui/9abd7afa.woff2");
        files.add("ui/dist/managed/WindowsBase.dll");
        files.add("ui/e960ff11.png");
        files.add("ui/f9d56bdf5a1fe0504492.woff");
        files.add("ui/61.c489f9fa.js.LICENSE.txt");
        files.add("ui/app.39ab3e17.js.map");
        files.add("ui/dist/managed/System.Xml.Linq.dll");
        files.add("ui/1c4e5731f4d1ba6aadb2.png");
        // Paths outside ui/ sit under api-specifications, resources and apidocs. Their folders,
        // with every parent level, also appear in the directory set, so a path in a new folder
        // needs that folder added there as well.
        files.add("api-specifications/registry/v1/openapi.json");
        files.add("ui/apicurio_registry.bfa6d7eb.js.map");
        files.add("ui/31566bae400861a16bcf.woff");
        files.add("ui/8584d6d2.woff2");
        files.add("ui/ac55661fe16b75c18a73.woff2");
        files.add("ui/0af80955.css.map");
        files.add("ui/95fdf61f.woff2");
        files.add("ui/e9d4a1e9.woff");
        files.add("ui/8949.3e9736f3.js");
        files.add("ui/b797181c.ttf");
        files.add("ui/8581.24cc9693.js");
        files.add("ui/c9f8e750.css");
        files.add("ui/50255893.css.map");
        files.add("ui/30e8d31f.jpg");
        files.add("ui/052df4b939207b8a91d7.woff");
        files.add("ui/dist/managed/System.Threading.Thread.dll");
        files.add("ui/dist/managed/System.Reflection.Emit.Lightweight.dll");
        files.add("ui/dist/managed/System.Security.Cryptography.Csp.dll");
        files.add("ui/dist/managed/System.Security.Cryptography.X509Certificates.dll");
        files.add("ui/6700.85cd69f9.js.map");
        files.add("ui/4018.b03cd8fc.js");
        files.add("ui/9669.20735ee2.js");
        files.add("ui/8d723ad7.woff");
        files.add("ui/baaa1d54.svg");
        files.add("ui/446246a87a0fe5cfa9bf.woff2");
        files.add("api-specifications/cncf/v0/openapi.json");
        files.add("ui/6949.09cba15a.js");
        files.add("ui/dist/managed/YamlDotNet.dll");
        files.add("ui/1762.67a32d9e.js.map");
        files.add("ui/3b629b2ac0ea074c4bff.jpg");
        files.add("ui/dist/managed/System.Reflection.dll");
        files.add("ui/dist/managed/System.IO.MemoryMappedFiles.dll");
        files.add("ui/dist/managed/System.Diagnostics.TextWriterTraceListener.dll");
        files.add("ui/ca5177327dc706b163aa.woff");
        files.add("ui/30e34163e4691131fcad.jpg");
        files.add("ui/dist/managed/System.Resources.Reader.dll");
        files.add("ui/d0f2bb14.svg");
        files.add("ui/dist/managed/System.Diagnostics.Tools.dll");
        files.add("ui/577f73c57117c1e47369.woff");
        files.add("ui/efe5f5ec69fcff9fc67e.woff2");
        files.add("api-specifications/registry/v2/openapi.json");
        files.add("ui/dist/managed/System.Private.Uri.dll");
        files.add("ui/3935.233a16ea.js");
        files.add("ui/61fdfbf5.svg");
        files.add("ui/dist/managed/System.IO.Compression.Brotli.dll");
        files.add("ui/dist/managed/Kiota.Builder.dll");
        files.add("ui/dist/managed/Microsoft.Kiota.Serialization.Json.dll");
        files.add("ui/83990f943f4d53bde201.woff");
        files.add("ui/dist/managed/System.Windows.dll");
        files.add("ui/177e60883f8a272f1906.woff");
        files.add("ui/5e169cb34ae9cb320f03.woff2");
        files.add("ui/933cb01e8f8109bf09e7.svg");
        files.add("ui/dist/managed/System.Threading.Overlapped.dll");
        files.add("ui/7294.a99a5d30.js");
        files.add("ui/8764.f4481542.js.LICENSE.txt");
        files.add("ui/164a0ab4.woff");
        files.add("resources/js/redoc.standalone.js");
        files.add("ui/1750.63814525.js");
        files.add("ui/fd3a9b4cc694baac55c1.svg");
        files.add("ui/dist/managed/System.Diagnostics.StackTrace.dll");
        files.add("ui/2891.206b98e7.js.LICENSE.txt");
        files.add("api-specifications/ccompat/v6/openapi.json");
        files.add("ui/1230.912fed3b.js");
        files.add("ui/a7acbb4f.css");
        files.add("ui/0eca67f2.svg");
        files.add("ui/b686ac12.png");
        files.add("ui/3389f76009233ca010c6.png");
        files.add("ui/5988.9d2eff3b.js");
        files.add("ui/dist/managed/System.Net.Security.dll");
        files.add("ui/9d7cfdaf.png");
        files.add("ui/dist/managed/System.ComponentModel.TypeConverter.dll");
        files.add("ui/3727.2ab5fc94.js");
        files.add("ui/dist/managed/System.Diagnostics.DiagnosticSource.dll");
        files.add("ui/8322.55399c6e.js");
        files.add("ui/3727.2ab5fc94.js.map");
        files.add("ui/8764.f4481542.js");
        files.add("ui/9db3d597.woff2");
        files.add("ui/dist/managed/System.Xml.XDocument.dll");
        files.add("ui/c961f4bf642fac4779c8.svg");
        files.add("ui/1809.3cc243f1.js");
        files.add("ui/dist/managed/System.Private.DataContractSerialization.dll");
        files.add("ui/655.1e387998.js");
        files.add("ui/3669.2bf60ffe.js.map");
        files.add("ui/3724.a9c80e08.js.LICENSE.txt");
        files.add("ui/c387a9e4bf763e49d459.woff");
        files.add("ui/d0c2a9f4c54d392f3c40.woff2");
        files.add("ui/2ff6de6ab0db52ccd036.woff2");
        files.add("ui/dist/index.html");
        files.add("ui/dist/managed/System.Runtime.Intrinsics.dll");
        files.add("ui/ae3e43b1.css");
        files.add("ui/566a9f44.svg");
        files.add("ui/bb63317b.css");
        files.add("ui/026f30adc2dd71049954.woff");
        files.add("ui/7220ee0d63318d8c4b06.woff");
        files.add("ui/3239.e59ae8e1.js.LICENSE.txt");
        files.add("ui/dist/managed/System.ComponentModel.dll");
        files.add("ui/dist/managed/System.Security.Cryptography.OpenSsl.dll");
        files.add("ui/dist/managed/System.Net.Primitives.dll");
        files.add("ui/ae3e43b1.css.map");
        files.add("ui/dist/managed/System.ComponentModel.Annotations.dll");
        files.add("ui/dist/managed/System.AppContext.dll");
        files.add("ui/dist/managed/System.Security.Principal.Windows.dll");
        files.add("ui/dist/mono-config.json");
        files.add("ui/dist/managed/System.Runtime.Serialization.Xml.dll");
        files.add("ui/dist/managed/System.Security.Claims.dll");
        files.add("ui/3b693db0.jpg");
        files.add("ui/9520.0279292e.js.map");
        files.add("ui/dist/managed/Microsoft.VisualBasic.dll");
        files.add("ui/dist/managed/System.Net.Mail.dll");
        files.add("ui/dist/managed/System.Net.Http.Json.dll");
        files.add("ui/3669.2bf60ffe.js");
        files.add("ui/dist/managed/System.IO.dll");
        files.add("ui/69bf841b.woff2");
        files.add("ui/3278ae4a.woff2");
        files.add("ui/7150021d.woff2");
        files.add("ui/5512.bcc85569.js.map");
        files.add("ui/56faebea.jpg");
        files.add("ui/d319e008b6695fd44db7.woff");
        files.add("ui/c9fec9417186a897bac9.jpg");
        files.add("ui/db4223ab.woff");
        files.add("ui/acbb7da2a3d61225cd20.png");
        files.add("ui/64e45f61.svg");
        files.add("ui/1809.3cc243f1.js.map");
        files.add("ui/3239.e59ae8e1.js");
        files.add("ui/1674.9b10ccbe.js.map");
        files.add("ui/dist/managed/System.Data.dll");
        files.add("ui/dist/managed/System.Security.Cryptography.Cng.dll");
        files.add("ui/dist/managed/System.Security.Cryptography.Algorithms.dll");
        files.add("ui/99464515.woff2");
        files.add("api-specifications/ccompat/v7/openapi.json");
        files.add("ui/dist/managed/Microsoft.Extensions.Logging.Abstractions.dll");
        files.add("ui/2675.7a2735a2.js.map");
        files.add("ui/8949.3e9736f3.js.map");
        files.add("ui/dist/managed/System.Net.dll");
        files.add("ui/909a870f.woff2");
        files.add("ui/dist/managed/System.Net.NameResolution.dll");
        files.add("ui/71b2a621fa9b8d7a08f4.svg");
        files.add("ui/dist/managed/System.Resources.ResourceManager.dll");
        files.add("ui/9d1022e6.svg");
        files.add("ui/7383.f9ce2f82.js.map");
        files.add("ui/00f52e56.png");
        files.add("ui/dist/managed/Microsoft.Kiota.Abstractions.dll");
        files.add("ui/app.39ab3e17.js");
        files.add("ui/dist/managed/System.IO.IsolatedStorage.dll");
        files.add("ui/dist/managed/Microsoft.OpenApi.Readers.dll");
        files.add("ui/META-INF/maven/io.apicurio/apicurio-registry-ui/pom.properties");
        files.add("api-specifications/registry/v2/openapi-gen.json");
        files.add("ui/dist/managed/System.Transactions.Local.dll");
        files.add("ui/dist/managed/System.IO.Compression.dll");
        files.add("ui/fb2d67c49d4f4c86f0ef.png");
        files.add("ui/cc8a3b321890ab922a06.jpg");
        files.add("ui/dist/managed/Tavis.UriTemplates.dll");
        files.add("ui/dist/managed/System.Threading.Channels.dll");
        files.add("ui/4c3b40ff874b3fd6aae8.woff2");
        files.add("ui/606f542c9f367a287d15.woff2");
        files.add("ui/2933.36f5e5de.js.map");
        files.add("ui/bf434701f5abbd630782.woff2");
        files.add("ui/98d964efcd39a9103f1f.woff2");
        files.add("ui/593f072d80f671fb40f9.woff2");
        files.add("ui/dist/managed/System.Net.Sockets.dll");
        files.add("ui/817d3df1.woff");
        files.add("ui/3935.233a16ea.js.map");
        files.add("ui/2752.32ab32e2.js");
        files.add("ui/cf8bf5260ebd2ce368f9.woff2");
        files.add("ui/743.35ee866e.js");
        files.add("ui/44d0c66e.woff2");
        files.add("ui/dist/managed/System.Runtime.dll");
        files.add("ui/dist/managed/System.IO.FileSystem.Primitives.dll");
        files.add("ui/400.4d11d11c.js");
        files.add("ui/8838.5bb2f17c.js.LICENSE.txt");
        files.add("ui/3577.eafb81f9.js.LICENSE.txt");
        files.add("ui/dist/managed/System.IO.Compression.FileSystem.dll");
        files.add("ui/2c5bc263.woff2");
        files.add("ui/4981.66a46d05.js");
        files.add("ui/24515e9b.woff");
        files.add("ui/70126b81613bb3e7eb95.woff2");
        files.add("ui/dist/managed/Microsoft.OpenApi.dll");
        files.add("ui/7b7bb91c.woff2");
        files.add("ui/6550.4f2759e7.js.map");
        files.add("ui/dist/managed/System.Runtime.Extensions.dll");
        files.add("ui/dist/managed/System.Text.Json.dll");
        files.add("ui/dist/managed/System.Private.Xml.Linq.dll");
        files.add("ui/438fb668769cdb22f335.woff2");
        files.add("ui/9ed5a018.woff2");
        files.add("ui/61142d93.woff2");
        files.add("ui/dist/managed/System.ServiceModel.Web.dll");
        files.add("ui/dist/managed/System.Reflection.Primitives.dll");
        files.add("ui/88ade95a.woff");
        files.add("ui/8091.2dd29b42.js");
        files.add("ui/dist/managed/System.Text.Encodings.Web.dll");
        files.add("ui/cf06a52f.woff2");
        files.add("ui/6700.85cd69f9.js");
        files.add("ui/8aae586c.woff");
        files.add("ui/bc0502ff.woff");
        files.add("ui/dist/managed/System.Diagnostics.Process.dll");
        files.add("ui/732b5ddb.woff");
        files.add("ui/dist/managed/System.Net.HttpListener.dll");
        files.add("ui/7290.24b90f23.js");
        files.add("ui/6128.15775f57.js.map");
        files.add("ui/7066.8193f8bb.js");
        files.add("ui/9539.c0296a8c.js");
        files.add("ui/53b84f03cc98001a06ed.woff");
        files.add("ui/246cf166.woff2");
        files.add("ui/c57f5b1e55a56d43124c.svg");
        files.add("ui/dist/managed/System.Private.CoreLib.dll");
        files.add("ui/dist/managed/System.Reflection.Metadata.dll");
        files.add("ui/06037ca2.woff2");
        files.add("ui/8677.01ae0e6d.js");
        files.add("ui/dist/managed/System.Transactions.dll");
        files.add("ui/800277ea.woff");
        files.add("ui/dist/managed/Microsoft.CSharp.dll");
        files.add("ui/dist/managed/System.IO.FileSystem.DriveInfo.dll");
        files.add("ui/dist/managed/System.Resources.Writer.dll");
        files.add("ui/7676.d6bbe35c.js.map");
        files.add("ui/fe5d1c275ff68b9d5dfb.woff");
        files.add("ui/35d01efd.woff");
        files.add("ui/dist/managed/System.Linq.Queryable.dll");
        files.add("ui/dist/managed/System.IO.FileSystem.Watcher.dll");
        files.add("ui/dist/managed/System.ComponentModel.EventBasedAsync.dll");
        files.add("ui/4cf622ed33d765b838e7.woff");
        files.add("ui/ff5c76193d02ac9ed565.png");
        files.add("ui/dist/managed/System.Runtime.InteropServices.dll");
        files.add("ui/fe2f0c39.css.map");
        files.add("ui/0227c8bb.woff2");
        files.add("ui/dist/managed/System.Runtime.Handles.dll");
        files.add("ui/400.4d11d11c.js.map");
        files.add("ui/dist/managed/System.Net.WebHeaderCollection.dll");
        files.add("ui/1e638fd3.woff2");
        files.add("ui/2dcbc3e827f43b717a29.woff");
        files.add("ui/dist/managed/System.Threading.Tasks.Extensions.dll");
        files.add("ui/f305f5f3a91b6a11b254.woff");
        // Publishes the path set in slot 0. Until this line the slot is null, so deploy_1 would
        // fail on its first cast if it ran before deploy_0 finished.
        state[0] = files;
        // Publishes the recorder in slot 1, the last write into the array. deploy_1 and deploy_2
        // both read it from here.
        state[1] = recorder;
    }

    /**
     * Finishes the path set, creates the deployment from it and begins registering web components.
     * After createDeployment, every recorder call reads the deployment back from the context by
     * key instead of using a local variable, so each call gets whatever object is stored under
     * proxykey223 at that moment.
     */
    public void deploy_1(StartupContext context, Object[] state) {
        // The try covers the Class.forName calls, which declare the checked
        // ClassNotFoundException. The catch hands any throwable, checked or not, to sneakyThrow,
        // which lets deploy_1 keep a signature with no throws clause.
        try {
            ((HashSet<String>) state[0]).add("ui/5532.93a413fd.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/mscorlib.dll");
            ((HashSet<String>) state[0]).add("ui/190776b0.woff2");
            ((HashSet<String>) state[0]).add("ui/2752.32ab32e2.js.map");
            ((HashSet<String>) state[0]).add("ui/1637.64bfbbde.js.map");
            ((HashSet<String>) state[0]).add("ui/3cd11726.woff");
            ((HashSet<String>) state[0]).add("ui/54b2e338.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.IO.Pipes.dll");
            ((HashSet<String>) state[0]).add("ui/4803.2fe73426.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/4803.2fe73426.js.map");
            ((HashSet<String>) state[0]).add("ui/8581.24cc9693.js.map");
            ((HashSet<String>) state[0]).add("ui/1904b4e1.woff");
            ((HashSet<String>) state[0]).add("ui/06bca6b4.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Private.Xml.dll");
            ((HashSet<String>) state[0]).add("ui/59058fe4.woff2");
            ((HashSet<String>) state[0]).add("ui/4910.cc6482a0.js.map");
            ((HashSet<String>) state[0]).add("ui/ff579c0ebdb87c053aab.woff");
            ((HashSet<String>) state[0]).add("ui/5532.93a413fd.js.map");
            ((HashSet<String>) state[0]).add("ui/104f261a18d403b9a8a3.woff2");
            ((HashSet<String>) state[0]).add("ui/4e58e730.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Drawing.dll");
            ((HashSet<String>) state[0]).add("api-specifications/registry/v2/openapi-auth.json");
            ((HashSet<String>) state[0]).add("ui/77929aa7.woff");
            ((HashSet<String>) state[0]).add("ui/35209e6c.png");
            ((HashSet<String>) state[0]).add("ui/0af80955.css");
            ((HashSet<String>) state[0]).add("ui/7676.d6bbe35c.js");
            ((HashSet<String>) state[0]).add("ui/8322.55399c6e.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/d9bdf59ad01ea67740b4.woff2");
            ((HashSet<String>) state[0]).add("ui/5512.bcc85569.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.IO.FileSystem.AccessControl.dll");
            ((HashSet<String>) state[0]).add("ui/ac4ae66c.woff");
            ((HashSet<String>) state[0]).add("ui/2480.aeebf84c.js");
            ((HashSet<String>) state[0]).add("ui/08322afb.jpg");
            ((HashSet<String>) state[0]).add("ui/META-INF/maven/io.apicurio/apicurio-registry-ui/pom.xml");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.ComponentModel.DataAnnotations.dll");
            ((HashSet<String>) state[0]).add("ui/23fc486b.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Net.Http.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Reflection.Emit.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Data.Common.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Xml.dll");
            ((HashSet<String>) state[0]).add("ui/3577.eafb81f9.js");
            ((HashSet<String>) state[0]).add("ui/8677.01ae0e6d.js.map");
            ((HashSet<String>) state[0]).add("ui/8e232c9215a11ec6b1bb.woff2");
            ((HashSet<String>) state[0]).add("ui/1731.7c87034f.js.map");
            ((HashSet<String>) state[0]).add("ui/f32577e5.woff2");
            ((HashSet<String>) state[0]).add("ui/client-gen.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Threading.ThreadPool.dll");
            ((HashSet<String>) state[0]).add("ui/ac78b4f2.woff");
            ((HashSet<String>) state[0]).add("ui/dist/.stamp");
            ((HashSet<String>) state[0]).add("ui/1f312491c16604d4e84c.woff2");
            ((HashSet<String>) state[0]).add("ui/4018.b03cd8fc.js.map");
            ((HashSet<String>) state[0]).add("ui/b4d081d2e399b3308549.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.InteropServices.JavaScript.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Security.SecureString.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Net.WebSockets.dll");
            ((HashSet<String>) state[0]).add("ui/323f30b3.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/DotNet.Glob.dll");
            ((HashSet<String>) state[0]).add("ui/4910.cc6482a0.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("apidocs/apidocs.html");
            ((HashSet<String>) state[0]).add("ui/1637.64bfbbde.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Diagnostics.FileVersionInfo.dll");
            ((HashSet<String>) state[0]).add("ui/a60b4fed9bfaebf8d979.png");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Numerics.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.CompilerServices.VisualC.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Security.dll");
            ((HashSet<String>) state[0]).add("ui/7ec22fbc3f72b214d987.woff");
            ((HashSet<String>) state[0]).add("ui/280124def9f57c4275f7.woff");
            ((HashSet<String>) state[0]).add("ui/apicurio_registry.bfa6d7eb.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Globalization.Extensions.dll");
            ((HashSet<String>) state[0]).add("ui/7294.a99a5d30.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/4671.31e62289.js.map");
            ((HashSet<String>) state[0]).add("resources/images/apicurio_logo_darkbkg_350px.png");
            ((HashSet<String>) state[0]).add("ui/dist/dotnet.timezones.blat");
            ((HashSet<String>) state[0]).add("ui/29775cc667112dab2d8f.woff2");
            ((HashSet<String>) state[0]).add("ui/34c3842e4ac1e7a85c32.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.InteropServices.RuntimeInformation.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Web.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Net.WebProxy.dll");
            ((HashSet<String>) state[0]).add("ui/535c52b40049515f4de9.woff2");
            ((HashSet<String>) state[0]).add("ui/9a0c3e58.svg");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Security.AccessControl.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Xml.Serialization.dll");
            ((HashSet<String>) state[0]).add("ui/98e9bb43.css");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Net.WebClient.dll");
            ((HashSet<String>) state[0]).add("ui/eea28e73.jpg");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.IO.Pipes.AccessControl.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Text.Encoding.dll");
            ((HashSet<String>) state[0]).add("ui/0239b225.woff");
            ((HashSet<String>) state[0]).add("apidocs/index.html");
            ((HashSet<String>) state[0]).add("ui/d6b6f0c7.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Threading.Tasks.Parallel.dll");
            ((HashSet<String>) state[0]).add("ui/269ca6c8.woff2");
            ((HashSet<String>) state[0]).add("ui/9815.5fe351b9.js.map");
            ((HashSet<String>) state[0]).add("ui/2933.36f5e5de.js");
            ((HashSet<String>) state[0]).add("ui/8091.2dd29b42.js.map");
            ((HashSet<String>) state[0]).add("ui/bb66e3eaa75fcde4e602.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Diagnostics.TraceSource.dll");
            ((HashSet<String>) state[0]).add("ui/bc9da50d.css.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Formats.Tar.dll");
            ((HashSet<String>) state[0]).add("ui/e7bea4af.woff");
            ((HashSet<String>) state[0]).add("ui/3be6f9a5.woff2");
            ((HashSet<String>) state[0]).add("ui/favicon.ico");
            ((HashSet<String>) state[0]).add("ui/5993cb4c1d1bf4ffbc83.woff2");
            ((HashSet<String>) state[0]).add("ui/1731.7c87034f.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.Numerics.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Diagnostics.Tracing.dll");
            ((HashSet<String>) state[0]).add("ui/7294.a99a5d30.js.map");
            ((HashSet<String>) state[0]).add("ui/2891.206b98e7.js");
            ((HashSet<String>) state[0]).add("ui/5ed55b3176b9931db6b5.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Core.dll");
            ((HashSet<String>) state[0]).add("ui/ddb2b03f865bc7a9b81b.woff2");
            ((HashSet<String>) state[0]).add("ui/87ceb32d5b419edc4b8d.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Xml.ReaderWriter.dll");
            ((HashSet<String>) state[0]).add("ui/8838.5bb2f17c.js.map");
            ((HashSet<String>) state[0]).add("ui/3935.233a16ea.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Xml.XPath.XDocument.dll");
            ((HashSet<String>) state[0]).add("ui/d323957090052e74c2a1.png");
            ((HashSet<String>) state[0]).add("ui/47a03d21.woff");
            ((HashSet<String>) state[0]).add("ui/7383.f9ce2f82.js");
            ((HashSet<String>) state[0]).add("ui/60cc25d4.woff2");
            ((HashSet<String>) state[0]).add("ui/4671.31e62289.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Collections.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.Serialization.Json.dll");
            ((HashSet<String>) state[0]).add("ui/54923114.woff");
            ((HashSet<String>) state[0]).add("ui/fe2f0c39.css");
            ((HashSet<String>) state[0]).add("ui/3577.eafb81f9.js.map");
            ((HashSet<String>) state[0]).add("ui/9539.c0296a8c.js.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.Loader.dll");
            ((HashSet<String>) state[0]).add("ui/1386.246d39a3.js");
            ((HashSet<String>) state[0]).add("ui/2aa8547f.woff2");
            ((HashSet<String>) state[0]).add("ui/9d2f92abe5da1c39511f.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/SharpYaml.dll");
            ((HashSet<String>) state[0]).add("ui/1bc351090c8418ab28ca.woff2");
            ((HashSet<String>) state[0]).add("ui/2d482685e90d8e758753.woff2");
            ((HashSet<String>) state[0]).add("ui/2200.d37f1743.js.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Security.Cryptography.dll");
            ((HashSet<String>) state[0]).add("ui/6550.4f2759e7.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/e3438b14.woff2");
            ((HashSet<String>) state[0]).add("ui/3724.a9c80e08.js.map");
            ((HashSet<String>) state[0]).add("ui/6d6b87e990bebf5c8684.woff2");
            ((HashSet<String>) state[0]).add("ui/.gitignore");
            ((HashSet<String>) state[0]).add("ui/a79a0ee3.png");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Threading.Timer.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Collections.Concurrent.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/Microsoft.Win32.Registry.dll");
            ((HashSet<String>) state[0]).add("ui/app.e4b02f0d.css");
            ((HashSet<String>) state[0]).add("ui/7569.67f8d981.js.map");
            ((HashSet<String>) state[0]).add("ui/65deba23.woff2");
            ((HashSet<String>) state[0]).add("ui/9d594671ad40e4c708ee.woff2");
            ((HashSet<String>) state[0]).add("ui/9062fc27ca69dc771851.woff");
            ((HashSet<String>) state[0]).add("ui/52dd978dcbcbbfd5df80.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Numerics.Vectors.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Linq.Expressions.dll");
            ((HashSet<String>) state[0]).add("ui/dabaa3319ee121498bb5.woff");
            ((HashSet<String>) state[0]).add("ui/8296.909083e6.js.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Dynamic.Runtime.dll");
            ((HashSet<String>) state[0]).add("ui/3c6ed3532dbc3269156a.woff2");
            ((HashSet<String>) state[0]).add("ui/11855d3f.woff2");
            ((HashSet<String>) state[0]).add("ui/8764.f4481542.js.map");
            ((HashSet<String>) state[0]).add("ui/2933.36f5e5de.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/e693bff1.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Collections.Immutable.dll");
            ((HashSet<String>) state[0]).add("ui/a7acbb4f.css.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Security.Principal.dll");
            ((HashSet<String>) state[0]).add("ui/4169897f.png");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Drawing.Primitives.dll");
            ((HashSet<String>) state[0]).add("ui/8838.5bb2f17c.js");
            ((HashSet<String>) state[0]).add("ui/035f941372c9992548e0.svg");
            ((HashSet<String>) state[0]).add("ui/c1f9c73b0323988c4b1d.svg");
            ((HashSet<String>) state[0]).add("ui/b64efab6.jpg");
            ((HashSet<String>) state[0]).add("ui/1674.9b10ccbe.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/2891.206b98e7.js.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.ValueTuple.dll");
            ((HashSet<String>) state[0]).add("resources/css/fonts.css");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Console.dll");
            ((HashSet<String>) state[0]).add("ui/15.63eaa82f.js.map");
            ((HashSet<String>) state[0]).add("ui/bb63317b.css.map");
            ((HashSet<String>) state[0]).add("ui/a99d8fc1.svg");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.dll");
            ((HashSet<String>) state[0]).add("ui/c9f8e750.css.map");
            ((HashSet<String>) state[0]).add("ui/4a43a00f.woff2");
            ((HashSet<String>) state[0]).add("ui/655.1e387998.js.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Net.Quic.dll");
            ((HashSet<String>) state[0]).add("ui/15.63eaa82f.js");
            ((HashSet<String>) state[0]).add("ui/app.e4b02f0d.css.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Collections.Specialized.dll");
            ((HashSet<String>) state[0]).add("ui/df572c63f53deb244281.svg");
            ((HashSet<String>) state[0]).add("ui/bc9da50d.css");
            ((HashSet<String>) state[0]).add("ui/09bac349.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Globalization.dll");
            ((HashSet<String>) state[0]).add("ui/8322.55399c6e.js.map");
            ((HashSet<String>) state[0]).add("ui/2752.32ab32e2.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.Serialization.Formatters.dll");
            ((HashSet<String>) state[0]).add("ui/7985.17d4a3ba.js");
            ((HashSet<String>) state[0]).add("ui/98e9bb43.css.map");
            ((HashSet<String>) state[0]).add("ui/e0e5b44ccefbf0ae6d16.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Buffers.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.IO.UnmanagedMemoryStream.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Reflection.DispatchProxy.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Security.Cryptography.Encoding.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.Serialization.Primitives.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/client-gen.dll");
            ((HashSet<String>) state[0]).add("ui/7569.67f8d981.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Linq.dll");
            ((HashSet<String>) state[0]).add("ui/ab4371a5.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Collections.NonGeneric.dll");
            ((HashSet<String>) state[0]).add("ui/dist/dotnet.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Memory.dll");
            ((HashSet<String>) state[0]).add("ui/dist/main.js");
            ((HashSet<String>) state[0]).add("ui/7985.17d4a3ba.js.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Data.DataSetExtensions.dll");
            ((HashSet<String>) state[0]).add("ui/c0baf5157023c8184108.ttf");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.ObjectModel.dll");
            ((HashSet<String>) state[0]).add("ui/8d9340d81803aa7154a4.svg");
            ((HashSet<String>) state[0]).add("ui/5629.fbc56b2b.js");
            ((HashSet<String>) state[0]).add("ui/78a88db8a2917f4d0cdb.jpg");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Threading.dll");
            ((HashSet<String>) state[0]).add("ui/8e0a1f2754c6cdde187b.svg");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Web.HttpUtility.dll");
            ((HashSet<String>) state[0]).add("ui/a1498fef04f44a2c9bc6.woff");
            ((HashSet<String>) state[0]).add("ui/9815.5fe351b9.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Runtime.CompilerServices.Unsafe.dll");
            ((HashSet<String>) state[0]).add("ui/485bae8d.svg");
            ((HashSet<String>) state[0]).add("ui/9539.c0296a8c.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/7383.f9ce2f82.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Configuration.dll");
            ((HashSet<String>) state[0]).add("ui/9520.0279292e.js");
            ((HashSet<String>) state[0]).add("ui/72e84c88fb80857c2897.woff2");
            ((HashSet<String>) state[0]).add("ui/1444.bae237e3.js");
            ((HashSet<String>) state[0]).add("ui/version.js");
            ((HashSet<String>) state[0]).add("ui/7a6201650e21d0e95105.png");
            ((HashSet<String>) state[0]).add("ui/9b1b3f02297b45ffdfaf.svg");
            ((HashSet<String>) state[0]).add("ui/dist/icudt.dat");
            ((HashSet<String>) state[0]).add("ui/7066.8193f8bb.js.map");
            ((HashSet<String>) state[0]).add("ui/15.63eaa82f.js.LICENSE.txt");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Net.Requests.dll");
            ((HashSet<String>) state[0]).add("ui/dist/package.json");
            ((HashSet<String>) state[0]).add("ui/01d1972e.png");
            ((HashSet<String>) state[0]).add("ui/dist/managed/Microsoft.Kiota.Http.HttpClientLibrary.dll");
            ((HashSet<String>) state[0]).add("ui/4910.cc6482a0.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Text.Encoding.Extensions.dll");
            ((HashSet<String>) state[0]).add("ui/13ec380e12204b1807c1.svg");
            ((HashSet<String>) state[0]).add("ui/50255893.css");
            ((HashSet<String>) state[0]).add("ui/7799d940.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/netstandard.dll");
            ((HashSet<String>) state[0]).add("ui/89a09f63.woff2");
            ((HashSet<String>) state[0]).add("ui/3f59bc024ff66ca8a727.woff2");
            ((HashSet<String>) state[0]).add("ui/7c16936208806b4a3cd8.woff2");
            ((HashSet<String>) state[0]).add("ui/3239.e59ae8e1.js.map");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Reflection.TypeExtensions.dll");
            ((HashSet<String>) state[0]).add("ui/4803.2fe73426.js");
            ((HashSet<String>) state[0]).add("ui/c0276d79.woff");
            ((HashSet<String>) state[0]).add("ui/139d04093a11270e9328.svg");
            ((HashSet<String>) state[0]).add("ui/98d625ccc8fb545a050c.woff2");
            ((HashSet<String>) state[0]).add("ui/81aade5a.woff");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Net.NetworkInformation.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Text.Encoding.CodePages.dll");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Reflection.Emit.ILGeneration.dll");
            ((HashSet<String>) state[0]).add("ui/dee699cd078b798b9136.svg");
            ((HashSet<String>) state[0]).add("ui/159c5068.png");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Reflection.Extensions.dll");
            ((HashSet<String>) state[0]).add("ui/0e01da644e551a39fd8a.woff2");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.Formats.Asn1.dll");
            ((HashSet<String>) state[0]).add("ui/7569.67f8d981.js");
            ((HashSet<String>) state[0]).add("ui/dist/managed/System.ServiceProcess.dll");
            ((HashSet<String>) state[0]).add("ui/4671.31e62289.js");
            ((HashSet<String>) state[0]).add("ui/2675.7a2735a2.js.LICENSE.txt");
            // From here the same set object holds the paths added in deploy_0 and the adds above.
            // It is read back as a raw HashSet so it can be passed to createDeployment.
            HashSet files = (HashSet) state[0];
            // Apart from one empty-string entry, this set lists exactly the folders the file paths
            // pass through, at every depth. For example,
            // ui/META-INF/maven/io.apicurio/apicurio-registry-ui is listed together with each of
            // its four ancestors. To keep that pairing, a file in a new folder would need the
            // folder and any missing ancestors added here.
            HashSet directories = new HashSet<>();
            directories.add("");
            directories.add("apidocs");
            directories.add("resources/css");
            directories.add("api-specifications/ccompat");
            directories.add("api-specifications/registry/v1");
            directories.add("resources");
            directories.add("ui/dist");
            directories.add("ui/META-INF");
            directories.add("api-specifications/registry/v2");
            directories.add("ui/dist/supportFiles");
            directories.add("ui/dist/managed");
            directories.add("resources/images");
            directories.add("ui/META-INF/maven");
            directories.add("api-specifications/registry");
            directories.add("ui/META-INF/maven/io.apicurio");
            directories.add("ui");
            directories.add("api-specifications/ccompat/v6");
            directories.add("api-specifications/ccompat/v7");
            directories.add("resources/js");
            directories.add("api-specifications");
            directories.add("api-specifications/cncf/v0");
            directories.add("ui/META-INF/maven/io.apicurio/apicurio-registry-ui");
            directories.add("api-specifications/cncf");
            // Resolves the LaunchMode constant by name. Enum.valueOf throws
            // IllegalArgumentException for a name that is not a constant, and the catch below
            // would rethrow it.
            LaunchMode mode = LaunchMode.valueOf("NORMAL");
            // Read from the context under the ShutdownContext class name. This class never puts
            // that key, so it must be present before deploy runs. A null value would pass through
            // the cast and be handed on as null.
            Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
            // The same recorder that deploy_0 built, taken from slot 1.
            UndertowDeploymentRecorder recorder = (UndertowDeploymentRecorder) state[1];
            // Creates the deployment named "test" from the file set, the directory set, the launch
            // mode and the shutdown context, with "/" and "UTF-8" as the next two arguments. The
            // returned RuntimeValue is stored under proxykey223. Every later recorder call in
            // deploy_1 and deploy_2 reads it back from that key, so this put must come before
            // them.
            context.putValue("proxykey223",
                    recorder.createDeployment("test", files, directories, mode,
                            (ShutdownContext) shutdownContext, "/", "UTF-8", null, null, false, null, true));
            // Adds a context-wide parameter resteasy.injector.factory that names the CDI injector
            // factory. deploy_2 later adds a servlet init parameter with the same key but a
            // different class name. The two values are set through different recorder methods and
            // are not one setting written twice.
            recorder.addContextParam((RuntimeValue) context.getValue("proxykey223"), "resteasy.injector.factory",
                    "org.jboss.resteasy.cdi.CdiInjectorFactory");
            // Registers a servlet by name and class and stores the return value under proxykey227.
            // Class.forName with true loads and initializes the class through the thread's context
            // class loader. A missing class raises ClassNotFoundException, which the catch
            // rethrows unchanged. The bean container comes from proxykey215, which this class
            // reads but never writes.
            context.putValue("proxykey227",
                    recorder.registerServlet((RuntimeValue) context.getValue("proxykey223"), "ReactAppServlet",
                            Class.forName("io.apicurio.registry.ui.servlets.ReactAppServlet", true,
                                    Thread.currentThread().getContextClassLoader()),
                            false, -1, (BeanContainer) context.getValue("proxykey215"), null));
            // Same pattern for the servlet named ConfigJsServlet, stored under proxykey229.
            // deploy_2 maps it to the single exact path /ui/config.js.
            context.putValue("proxykey229",
                    recorder.registerServlet((RuntimeValue) context.getValue("proxykey223"), "ConfigJsServlet",
                            Class.forName("io.apicurio.registry.ui.servlets.ConfigJsServlet", true,
                                    Thread.currentThread().getContextClassLoader()),
                            false, -1, (BeanContainer) context.getValue("proxykey215"), null));
            // Same pattern for ApiDocsServlet, stored under proxykey231. deploy_2 gives it
            // fourteen exact-path mappings.
            context.putValue("proxykey231",
                    recorder.registerServlet((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                            Class.forName("io.apicurio.registry.ui.servlets.ApiDocsServlet", true,
                                    Thread.currentThread().getContextClassLoader()),
                            false, -1, (BeanContainer) context.getValue("proxykey215"), null));
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ReactAppServlet", "/ui/roles/*");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ReactAppServlet", "/ui/rules/*");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ReactAppServlet",
                    "/ui/artifacts/*");
        } catch (java.lang.Throwable e) {
            // sneakyThrow never returns. Its RuntimeException return type only lets this line be
            // written as a throw, so the compiler treats the catch block as ending here. The
            // original throwable, checked or not, is what actually propagates.
            throw sneakyThrow(e);
        }
    }

    /**
     * Completes the deployment: the remaining servlet mappings, the filters and their mappings,
     * the RESTEasy filter and its init parameters, a listener, and finally the boot. It gets the
     * deployment only from proxykey223 and the recorder only from state[1], so it fails unless
     * deploy_1 has run first with the same context and array.
     */
    public void deploy_2(StartupContext context, Object[] state) {
        try {
            // Local copy of the deployment handle, used only by the next call. The calls after it
            // read proxykey223 again instead of using this local.
            RuntimeValue deployment = (RuntimeValue) context.getValue("proxykey223");
            // The recorder from slot 1, the same object deploy_0 created and deploy_1 used.
            UndertowDeploymentRecorder recorder = (UndertowDeploymentRecorder) state[1];
            // Last of the four ReactAppServlet prefix mappings. The other three were added at the
            // end of deploy_1.
            recorder.addServletMapping(deployment, "ReactAppServlet", "/ui/settings/*");
            // Exact mapping with no wildcard: only the path /ui/config.js itself is routed to
            // ConfigJsServlet.
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ConfigJsServlet",
                    "/ui/config.js");
            // ApiDocsServlet paths come in pairs, with and without the trailing slash, because an
            // exact pattern matches only the identical path, so /apis does not cover /apis/. Seven
            // pairs are added: /apis and six versioned paths.
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet", "/apis");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet", "/apis/");
            // From here each pair names a versioned path. SpecUrlFilter is later mapped to these
            // same twelve paths, but not to /apis or /apis/.
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/registry/v2");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/registry/v2/");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/registry/v1");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/registry/v1/");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/ccompat/v6");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/ccompat/v6/");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/ccompat/v7");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/ccompat/v7/");
            // The ibmcompat pair is mapped to ApiDocsServlet like the others. Among the API paths,
            // only this one has no matching file under api-specifications in the path set.
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/ibmcompat/v1");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/ibmcompat/v1/");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/cncf/v0");
            recorder.addServletMapping((RuntimeValue) context.getValue("proxykey223"), "ApiDocsServlet",
                    "/apis/cncf/v0/");
            // Registers a filter by name and class and stores the result under proxykey233. The
            // filter is attached to URLs only later, by addFilterURLMapping calls that use the
            // same name string, so the name here and the names there must match exactly.
            context.putValue("proxykey233",
                    recorder.registerFilter((RuntimeValue) context.getValue("proxykey223"), "RedirectFilter",
                            Class.forName("io.apicurio.registry.ui.servlets.RedirectFilter", true,
                                    Thread.currentThread().getContextClassLoader()),
                            true, (BeanContainer) context.getValue("proxykey215"), null));
            context.putValue("proxykey235",
                    recorder.registerFilter((RuntimeValue) context.getValue("proxykey223"),
                            "RegistryApplicationServletFilter",
                            Class.forName("io.apicurio.registry.rest.RegistryApplicationServletFilter", true,
                                    Thread.currentThread().getContextClassLoader()),
                            true, (BeanContainer) context.getValue("proxykey215"), null));
            context.putValue("proxykey237",
                    recorder.registerFilter((RuntimeValue) context.getValue("proxykey223"),
                            "ResourceCacheControlFilter",
                            Class.forName("io.apicurio.registry.ui.servlets.ResourceCacheControlFilter", true,
                                    Thread.currentThread().getContextClassLoader()),
                            true, (BeanContainer) context.getValue("proxykey215"), null));
            context.putValue("proxykey239",
                    recorder.registerFilter((RuntimeValue) context.getValue("proxykey223"), "HSTSFilter",
                            Class.forName("io.apicurio.registry.ui.servlets.HSTSFilter", true,
                                    Thread.currentThread().getContextClassLoader()),
                            true, (BeanContainer) context.getValue("proxykey215"), null));
            context.putValue("proxykey241",
                    recorder.registerFilter((RuntimeValue) context.getValue("proxykey223"), "BaseHrefFilter",
                            Class.forName("io.apicurio.registry.ui.servlets.BaseHrefFilter", true,
                                    Thread.currentThread().getContextClassLoader()),
                            false, (BeanContainer) context.getValue("proxykey215"), null));
            // SpecUrlFilter, stored under proxykey243, also with false for that boolean. It gets
            // twenty-four mappings below: twelve paths times two dispatcher types.
            context.putValue("proxykey243",
                    recorder.registerFilter((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                            Class.forName("io.apicurio.registry.ui.servlets.SpecUrlFilter", true,
                                    Thread.currentThread().getContextClassLoader()),
                            false, (BeanContainer) context.getValue("proxykey215"), null));
            // The Servlet rules chain URL-matched filters in the order their mappings are
            // declared. For a direct request to /apis/registry/v2, that order is RedirectFilter,
            // RegistryApplicationServletFilter, ResourceCacheControlFilter, HSTSFilter, then
            // SpecUrlFilter. BaseHrefFilter joins only for paths under /ui/. Moving one of these
            // calls reorders the chain.
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "RedirectFilter", "/*",
                    DispatcherType.valueOf("REQUEST"));
            // REQUEST only. When a request reaches a resource through RequestDispatcher.forward,
            // this filter does not run again, unlike the cache-control and HSTS filters below.
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"),
                    "RegistryApplicationServletFilter", "/*", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "ResourceCacheControlFilter",
                    "/*", DispatcherType.valueOf("REQUEST"));
            // The FORWARD half of the pair. Without it, a forwarded dispatch would skip this
            // filter even though direct requests pass through it.
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "ResourceCacheControlFilter",
                    "/*", DispatcherType.valueOf("FORWARD"));
            // HSTSFilter follows ResourceCacheControlFilter in declaration order, so it comes
            // after that filter in the chain.
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "HSTSFilter", "/*",
                    DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "HSTSFilter", "/*",
                    DispatcherType.valueOf("FORWARD"));
            // BaseHrefFilter covers only paths under /ui/, for direct requests and forwards, so
            // requests to the /apis paths never pass through it.
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "BaseHrefFilter", "/ui/*",
                    DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "BaseHrefFilter", "/ui/*",
                    DispatcherType.valueOf("FORWARD"));
            // SpecUrlFilter mappings repeat the versioned ApiDocsServlet paths, each with and
            // without the slash, and each for REQUEST and FORWARD. For example, /apis/registry/v2
            // gets two calls and /apis/registry/v2/ two more, four per version. A new versioned
            // docs path would need four more calls here for this filter to cover it.
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/registry/v2", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/registry/v2", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/registry/v2/", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/registry/v2/", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/registry/v1", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/registry/v1", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/registry/v1/", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/registry/v1/", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ccompat/v6", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ccompat/v6", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ccompat/v6/", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ccompat/v6/", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ccompat/v7", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ccompat/v7", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ccompat/v7/", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ccompat/v7/", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ibmcompat/v1", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ibmcompat/v1", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ibmcompat/v1/", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/ibmcompat/v1/", DispatcherType.valueOf("FORWARD"));
            // The last version pair, cncf/v0. Twelve paths times two dispatcher types make the
            // twenty-four SpecUrlFilter calls.
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/cncf/v0", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/cncf/v0", DispatcherType.valueOf("FORWARD"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/cncf/v0/", DispatcherType.valueOf("REQUEST"));
            recorder.addFilterURLMapping((RuntimeValue) context.getValue("proxykey223"), "SpecUrlFilter",
                    "/apis/cncf/v0/", DispatcherType.valueOf("FORWARD"));
            // Registers the RESTEasy filter under the name jakarta.ws.rs.core.Application and
            // stores the result under proxykey245. That string is the name the mappings below use;
            // the class actually loaded is ResteasyFilter.
            context.putValue("proxykey245",
                    recorder.registerFilter((RuntimeValue) context.getValue("proxykey223"),
                            "jakarta.ws.rs.core.Application",
                            Class.forName("io.quarkus.resteasy.runtime.ResteasyFilter", true,
                                    Thread.currentThread().getContextClassLoader()),
                            true, (BeanContainer) context.getValue("proxykey215"), null));
            // Attached by servlet name "default" instead of by URL. Under the Servlet rules,
            // name-matched filters come after every URL-matched one in the chain, so this filter
            // runs after all the filters mapped above.
            recorder.addFilterServletNameMapping((RuntimeValue) context.getValue("proxykey223"),
                    "jakarta.ws.rs.core.Application", "default", DispatcherType.valueOf("REQUEST"));
            // FORWARD, like REQUEST above and INCLUDE below, is a separate call for the same name
            // mapping.
            recorder.addFilterServletNameMapping((RuntimeValue) context.getValue("proxykey223"),
                    "jakarta.ws.rs.core.Application", "default", DispatcherType.valueOf("FORWARD"));
            // INCLUDE is used only here. No other filter in this class is mapped for include
            // dispatches.
            recorder.addFilterServletNameMapping((RuntimeValue) context.getValue("proxykey223"),
                    "jakarta.ws.rs.core.Application", "default", DispatcherType.valueOf("INCLUDE"));
            // First of the RESTEasy servlet init parameters. It names the Quarkus injector
            // factory, while the context parameter added in deploy_1 under the same key names the
            // CDI factory.
            recorder.addServletInitParameter((RuntimeValue) context.getValue("proxykey223"),
                    "resteasy.injector.factory", "io.quarkus.resteasy.common.runtime.QuarkusInjectorFactory");
            // One string of fully qualified provider class names separated by commas with no
            // spaces. A provider is added or removed by editing this single string.
            recorder.addServletInitParameter((RuntimeValue) context.getValue("proxykey223"), "resteasy.providers",
                    "io.quarkus.resteasy.runtime.ForbiddenExceptionMapper,io.quarkus.resteasy.runtime.CompositeExceptionMapper,io.quarkus.resteasy.common.runtime.jackson.QuarkusObjectMapperContextResolver,io.apicurio.registry.rest.CompatibilityV1ApiRequestFilter,io.quarkus.resteasy.runtime.AuthenticationRedirectExceptionMapper,io.quarkus.resteasy.runtime.vertx.JsonObjectWriter,io.quarkus.restclient.runtime.PathFeatureHandler,io.quarkus.resteasy.runtime.SecurityContextFilter,io.quarkus.resteasy.runtime.UnauthorizedExceptionMapper,io.quarkus.resteasy.runtime.vertx.JsonArrayWriter,org.jboss.resteasy.microprofile.client.publisher.MpPublisherMessageBodyReader,io.apicurio.registry.metrics.RestMetricsResponseFilter,io.apicurio.common.apps.logging.audit.HttpRequestsAuditFilter,io.quarkus.resteasy.runtime.AuthenticationFailedExceptionMapper,io.quarkus.resteasy.runtime.AuthenticationCompletionExceptionMapper,io.apicurio.registry.rest.RegistryExceptionMapper,io.quarkus.restclient.runtime.PathTemplateInjectionFilter,io.apicurio.registry.metrics.health.readiness.ResponseTimeoutReadinessCheck,io.apicurio.registry.content.ContentHandleMessageBodyWriter,io.quarkus.resteasy.common.runtime.jackson.QuarkusJacksonSerializer,io.quarkus.resteasy.runtime.vertx.JsonArrayReader,io.quarkus.resteasy.runtime.vertx.JsonObjectReader,io.apicurio.registry.rest.AuthenticationFailedExceptionMapper");
            // Same format for the resource classes: one comma-separated string of fully qualified
            // names, drawn from the rest v1 and v2, ccompat v6 and v7, cncf and ibmcompat
            // packages.
            recorder.addServletInitParameter((RuntimeValue) context.getValue("proxykey223"),
                    "resteasy.scanned.resources",
                    "io.apicurio.registry.ccompat.rest.v6.impl.SchemasResourceImpl,io.apicurio.registry.ccompat.rest.v7.impl.ContextResourceImpl,io.apicurio.registry.ccompat.rest.v6.impl.ConfigResourceImpl,io.apicurio.registry.ccompat.rest.v7.impl.SubjectVersionsResourceImpl,io.apicurio.registry.cncf.schemaregistry.impl.SchemagroupsResourceImpl,io.apicurio.registry.ccompat.rest.v6.impl.SubjectVersionsResourceImpl,io.apicurio.registry.ccompat.rest.v7.impl.CompatibilityResourceImpl,io.apicurio.registry.rest.v2.IdsResourceImpl,io.apicurio.registry.rest.v2.UsersResourceImpl,io.apicurio.registry.rest.v2.GroupsResourceImpl,io.apicurio.registry.rest.v1.ArtifactsResourceImpl,io.apicurio.registry.ccompat.rest.v6.impl.SubjectsResourceImpl,io.apicurio.registry.rest.v2.SearchResourceImpl,io.apicurio.registry.rest.v1.SearchResourceImpl,io.apicurio.registry.rest.v2.DownloadsResourceImpl,io.apicurio.registry.rest.v1.RulesResourceImpl,io.apicurio.registry.ccompat.rest.v6.impl.ModeResourceImpl,io.apicurio.registry.ccompat.rest.v7.impl.SubjectsResourceImpl,io.apicurio.registry.rest.v1.IdsResourceImpl,io.apicurio.registry.rest.v2.AdminResourceImpl,io.apicurio.registry.rest.v2.SystemResourceImpl,io.apicurio.registry.ccompat.rest.v6.impl.CompatibilityResourceImpl,io.apicurio.registry.ccompat.rest.v7.impl.ExporterResourceImpl,io.apicurio.registry.ccompat.rest.v7.impl.ConfigResourceImpl,io.apicurio.registry.ccompat.rest.v7.impl.ModeResourceImpl,io.apicurio.registry.ccompat.rest.v7.impl.SchemasResourceImpl,io.apicurio.registry.ibmcompat.api.Api");
            // Init parameters are strings, so the flag is passed as "true".
            recorder.addServletInitParameter((RuntimeValue) context.getValue("proxykey223"),
                    "resteasy.use.builtin.providers", "true");
            // Set to "/", the same string passed to createDeployment right after the shutdown
            // context.
            recorder.addServletInitParameter((RuntimeValue) context.getValue("proxykey223"),
                    "resteasy.servlet.mapping.prefix", "/");
            // A single exception class name given to RESTEasy under resteasy.unwrapped.exceptions.
            recorder.addServletInitParameter((RuntimeValue) context.getValue("proxykey223"),
                    "resteasy.unwrapped.exceptions", "io.quarkus.arc.ArcUndeclaredThrowableException");
            // Registers HttpSessionContext as a listener. It is loaded through the context class
            // loader like the servlets and filters and gets the same bean container from
            // proxykey215.
            recorder.registerListener((RuntimeValue) context.getValue("proxykey223"),
                    Class.forName("io.quarkus.undertow.runtime.HttpSessionContext", true,
                            Thread.currentThread().getContextClassLoader()),
                    (BeanContainer) context.getValue("proxykey215"));
            // Reads the deployment and bean container again just before boot, so the boot call
            // gets the same stored objects that every registration above received.
            Object deploymentValue = context.getValue("proxykey223");
            Object beanContainer = context.getValue("proxykey215");
            // The launch mode and shutdown context are rebuilt here exactly as in deploy_1,
            // because deploy_2 cannot see deploy_1's local variables.
            LaunchMode mode = LaunchMode.valueOf("NORMAL");
            Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
            // Boots the container last, after every servlet, filter, mapping, parameter and
            // listener above has been added to the deployment. The result is stored under
            // proxykey248.
            context.putValue("proxykey248",
                    recorder.bootServletContainer((RuntimeValue) deploymentValue, (BeanContainer) beanContainer, mode,
                            (ShutdownContext) shutdownContext));
        } catch (java.lang.Throwable e) {
            // Same rethrow as deploy_1: a failed class load or recorder call ends deploy here with
            // the original throwable.
            throw sneakyThrow(e);
        }
    }

    /**
     * Sized for exactly the two indexes the deploy_N methods use, 0 and 1. A third shared value
     * would need a larger array and a new index.
     */
    public Object[] $quarkus$createArray() {
        return new Object[2];
    }

    // Rethrows any throwable unchecked, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is. At each
        // call site T is inferred as RuntimeException, which is why the callers need no throws
        // clause even for checked exceptions.
        throw (T) t;
    }
}
