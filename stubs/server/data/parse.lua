-- Stand-in for the app's backend, which can't be had: the "parse" script the stub server hands
-- out with the sources of its "lp" play (VideoSource.ps == 1). The server fills in {{BASE}},
-- {{SECRET}}, {{KEY}} and {{IV}}. parser(code) asks /parse/resolve for the address of code and
-- returns "OK", the URL (with "multi": a JSON array of qualities), the headers as a JSON object
-- and "multi" or "single".
function parser(code)
  if device_info == nil or (device_info.version or 0) < 4 then
    return "ERROR", "解析需要 Lua 接口版本 4", "{}", "single"
  end
  local ts = utils.timestamp()
  local sign = utils.to_upper(utils.md5(code .. ts .. "{{SECRET}}"))
  local body = httpGet("{{BASE}}/parse/resolve?code=" .. utils.base64_encode(code) .. "&ts=" .. ts .. "&sign=" .. sign,
    {header = {["X-Sign"] = utils.hmac_sha256("{{SECRET}}", code .. ts)}})
  local res = json.decode(body)
  if type(res) ~= "table" or res.code ~= 0 then
    return "ERROR", type(res) == "table" and res.msg or "解析失败", "{}", "single"
  end
  local info = json.decode(utils.aes128cbc_decrypt("{{KEY}}", "{{IV}}", res.data))
  if #info.urls > 1 then
    return "OK", json.encode(info.urls), json.encode(info.headers), "multi"
  end
  return "OK", info.urls[1].url, json.encode(info.headers), "single"
end
