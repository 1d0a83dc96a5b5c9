<#ftl output_format="HTML">
<!DOCTYPE html>
<html>
<head><title>${admin.getAgentName()}</title></head>
<body>
<h1>Reasoner ${admin.getAgentName()}</h1>
<h2>Beliefs</h2>
<ul>
<#list reasoning.getBeliefs() as belief>
<li>${belief}</li>
</#list>
</ul>
<h2>Intentions</h2>
<ul>
<#list reasoning.getIntentions() as intention>
<li><pre>${intention}</pre></li>
</#list>
</ul>
</body>
</html>
