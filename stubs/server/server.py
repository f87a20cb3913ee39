#!/usr/bin/env python3
# Stand-in for the app's API server (test setup): answers by path for every host name, on in-memory
# data loaded from seed.json. Handler modules api_*.py in this folder register routes via core.route.
import argparse, glob, hashlib, html, importlib, json, mimetypes, os, re, sys, traceback
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qsl, unquote

sys.path.insert(0, os.path.dirname(os.path.abspath(__file__)))
import core


class Request:
    def __init__(self, method, path, host, headers, params, files, rest):
        self.method, self.path, self.host, self.headers = method, path, host, headers
        self.params, self.files, self.rest = params, files, rest


def parse_multipart(body, ctype):
    m = re.search(r'boundary="?([^";]+)"?', ctype, re.I)
    fields, files = {}, {}
    if not m:
        return fields, files
    for part in body.split(b'--' + m.group(1).encode())[1:]:
        if part.startswith(b'--'):
            break
        head, _, data = part.partition(b'\r\n\r\n')
        data = data[:-2] if data.endswith(b'\r\n') else data
        head = head.decode('utf-8', 'replace')
        name = re.search(r'\bname="([^"]*)"', head)
        if not name:
            continue
        fname = re.search(r'\bfilename="([^"]*)"', head)
        if fname:
            files[name.group(1)] = (fname.group(1), data)
        else:
            fields[name.group(1)] = data.decode('utf-8', 'replace')
    return fields, files


def route_key(parts):
    if parts and parts[0].lower() == 'v3':
        parts = parts[1:]
    return '/'.join(parts[:2]).lower(), parts[2:]


def help_page(name):
    t = html.escape(name)
    return (200, 'text/html; charset=utf-8',
            ('<!DOCTYPE html><html><head><meta charset="utf-8"><title>%s</title></head>'
             '<body><h1>%s</h1><p>Help page "%s" (stand-in server).</p></body></html>' % (t, t, t)).encode())


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'

    def log_message(self, *a):
        pass

    def do_GET(self):
        self.handle_any()

    def do_POST(self):
        self.handle_any()

    def read_body(self):
        if self.headers.get('Transfer-Encoding', '').lower() != 'chunked':
            n = int(self.headers.get('Content-Length') or 0)
            return self.rfile.read(n) if n else b''
        body = b''
        while True:
            size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
            if not size:
                while self.rfile.readline() not in (b'\r\n', b'\n', b''):
                    pass
                return body
            body += self.rfile.read(size)
            self.rfile.readline()

    def handle_any(self):
        u = urlsplit(self.path)
        path = unquote(u.path)
        host = self.headers.get('Host', '') or u.netloc
        params = dict(parse_qsl(u.query, keep_blank_values=True))
        files = {}
        body = self.body = self.read_body()
        ctype = self.headers.get('Content-Type', '')
        if 'multipart/form-data' in ctype.lower():
            fields, files = parse_multipart(body, ctype)
            params.update(fields)
        elif body and 'json' not in ctype.lower():
            params.update(parse_qsl(body.decode('utf-8', 'replace'), keep_blank_values=True))
        parts = [p for p in path.split('/') if p]
        key, rest = route_key(parts)
        try:
            result = self.dispatch(path, parts, key, Request(self.command, path, host, self.headers, params, files, rest))
        except Exception as e:
            traceback.print_exc()
            result = (500, 'application/json', json.dumps({'code': 500, 'message': 'stub error: %s' % e}).encode())
        if not isinstance(result, tuple):
            result = (200, 'application/json; charset=utf-8', json.dumps(result, ensure_ascii=False).encode())
        status, ct, data = result
        sys.stderr.write('%s %s %s key=%s -> %d\n' % (self.command, host, path, key, status))
        self.send_response(status)
        self.send_header('Content-Type', ct)
        self.send_header('Content-Length', str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def dispatch(self, path, parts, key, req):
        low = [p.lower() for p in parts]
        if low[:2] == ['_stub', 'state']:
            with core.LOCK:
                return json.loads(json.dumps(core.DB, ensure_ascii=False))
        if low[:2] == ['_stub', 'put']:   # test hook: appends the JSON body to the list DB[key]
            with core.LOCK:
                core.DB.setdefault(req.params['key'], []).append(json.loads(self.body))
            return core.ok()
        if low[:2] == ['_stub', 'reset']:
            core.reset()
            return core.ok()
        if low[:1] == ['files'] and len(parts) == 2 and parts[1] in core.FILES:
            return 200, mimetypes.guess_type(parts[1])[0] or 'application/octet-stream', core.FILES[parts[1]]
        if low[:1] == ['img'] and len(parts) > 1 and low[-1].endswith('.png'):
            return 200, 'image/png', core.png(hashlib.md5(path.encode()).digest()[:3])
        if low[:2] == ['v3', 'help'] and len(parts) == 3 and low[2].endswith('.html'):
            return help_page(parts[2][:-5])
        fn = core.ROUTES.get(key)
        if fn is None:
            return 404, 'application/json', json.dumps({'code': 404, 'message': 'no such endpoint %s' % key}).encode()
        with core.LOCK:
            return fn(req)


def main():
    ap = argparse.ArgumentParser(description='Stand-in for the app API server')
    ap.add_argument('--host', default='127.0.0.1')
    ap.add_argument('--port', type=int, default=80)
    a = ap.parse_args()
    for f in sorted(glob.glob(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'api_*.py'))):
        importlib.import_module(os.path.basename(f)[:-3])
    core.reset()
    sys.stderr.write('stub server on %s:%d, %d routes\n' % (a.host, a.port, len(core.ROUTES)))
    ThreadingHTTPServer.request_queue_size = 128   # the app and its image loader connect in bursts
    ThreadingHTTPServer((a.host, a.port), Handler).serve_forever()


if __name__ == '__main__':
    main()
