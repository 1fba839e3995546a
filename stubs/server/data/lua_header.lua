-- Stand-in for the app's backend, which can't be had: the config "lua_header" script of the stub
-- server. getHeaders(url) gives the headers the server asks for on cover pictures: X-Img-Sign is
-- a hash of the URL's path and query.
cjson = cjson or require("cjson")
function getHeaders(url)
  local path = string.match(url, "^%a+://[^/]+(/.*)$") or "/"
  local h = 0
  for i = 1, #path do
    h = (h * 31 + string.byte(path, i)) % 1000000007
  end
  return {["X-Img-Sign"] = string.format("%d", h)}
end
