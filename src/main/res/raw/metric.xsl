<?xml version="1.0" encoding="UTF-8"?>
<!-- The page that GoogleEventProcessor loads for each stored event: the XML that MetricEvent writes (metricevent, its
     type and its eventdata) made into a page that carries them. Once loaded it tells the processor it is done (#OK).
     A publisher's global payload may hold its own metric.xsl, which is used instead. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/metricevent">
		<html>
			<head>
				<title><xsl:value-of select="@type"/></title>
			</head>
			<body onload="location.hash = 'OK'">
				<h1><xsl:value-of select="@type"/></h1>
				<xsl:for-each select="eventdata/*">
					<p><xsl:value-of select="name()"/>: <xsl:value-of select="."/></p>
				</xsl:for-each>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
