<%@ page contentType="text/html; charset=UTF-8" session="false" %>
<html>
<body>
<p>Product id: <%= request.getParameter("id") %></p>
<p><a href="<%= response.encodeURL("/old/7") %>">Product 7</a></p>
</body>
</html>
