<!DOCTYPE html>
<html>
<head><title>${admin.getAgentName()}</title></head>
<body>
<h1>Actor ${admin.getAgentName()} of ${admin.getMASName()}</h1>
<p>Actor type: ${model.getType().getID().getID()}</p>
<p>Start date: ${model.getStartDateMS()?number_to_date?string.iso}</p>
<p>Simulation time: ${sim.getSimTime()}</p>
<p>Reasoners:</p>
<ul>
<#list actor.getReasonerIDs() as reasoner>
<li>${reasoner}</li>
</#list>
</ul>
</body>
</html>
