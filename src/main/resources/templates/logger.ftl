<!DOCTYPE html>
<html>
<head><title>${admin.getAgentName()}</title></head>
<body>
<h1>Logger ${admin.getAgentName()}</h1>
<ol>
<#list log.getLogMessages("", 0, 100, true) as item>
<li>${item}</li>
</#list>
</ol>
</body>
</html>
