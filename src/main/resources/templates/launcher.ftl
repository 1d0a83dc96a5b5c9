<!DOCTYPE html>
<html>
<head><title>${admin.getAgentName()}</title></head>
<body>
<h1>Launcher ${admin.getAgentName()}</h1>
<h2>MAS</h2>
<ul>
<#list launch.getMASNames() as mas>
<li>${mas}</li>
</#list>
</ul>
</body>
</html>
