<?xml version="1.0" encoding="UTF-8"?>
<!-- The ad banner that BannersManager shows over its context (adcontext: the page's pubctx, appctx, devicectx and the
     banner's size): a plain band that names the publication it is shown on. A publisher's global payload may hold its
     own adserver.xsl, which is used instead. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8"/>
	<xsl:template match="/adcontext">
		<html>
			<body style="margin:0">
				<div style="background:#1B5E8C;color:#FFFFFF;padding:12px;text-align:center;font:bold 16px sans-serif">
					<xsl:text>Publicidad en </xsl:text>
					<xsl:value-of select="pubctx/tpu/@name"/>
				</div>
			</body>
		</html>
	</xsl:template>
</xsl:stylesheet>
