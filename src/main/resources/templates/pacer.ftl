<!DOCTYPE html>
<html>
<head><title>${admin.getAgentName()}</title></head>
<body>
<h1>Pacer ${admin.getAgentName()} of ${admin.getMASName()}</h1>
<p>Grant: ${(sim.getGrantTime())!"none yet"}</p>
<table>
<tr><th>Federate</th><th>Released</th></tr>
<#list sim.getReleaseTimes() as federate, time>
<tr><td>${federate}</td><td>${time}</td></tr>
</#list>
</table>
</body>
</html>
