# Stand-in for the app's own server (the real one is not part of this repo): accounts, tokens, sync; in memory.
# Run: python3 stubs/server.py [PORT]   (default 8080, 0 = a free port); prints "listening on <PORT>" first.
import hashlib, json, secrets, sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from threading import Lock

users, tokens, codes, lock = {}, {}, {}, Lock()  # email -> user, token -> email, reset code -> email


def hashed(password, salt):
    return hashlib.pbkdf2_hmac("sha256", password.encode(), salt, 100_000).hex()


def matches(user, password):
    return secrets.compare_digest(user["hash"], hashed(password, user["salt"]))


def set_password(email, password):
    need(password, 400, "A password is required")
    salt = secrets.token_bytes(16)
    users.setdefault(email, {"data": {}}).update(salt=salt, hash=hashed(password, salt))


def new_token(email):
    tokens[t := secrets.token_hex(16)] = email
    return {"token": t}


class Fail(Exception):
    pass


def need(cond, status, msg):
    if not cond:
        raise Fail(status, msg)


class Handler(BaseHTTPRequestHandler):
    def answer(self):
        try:
            body = json.loads(self.rfile.read(int(self.headers.get("Content-Length") or 0)) or "{}")
            with lock:
                status, out = 200, self.route(self.path.strip("/"), body)
        except Fail as e:
            status, out = e.args[0], {"error": e.args[1]}
        except Exception:
            status, out = 400, {"error": "Bad request"}
        self.send_response(status)
        self.end_headers()
        self.wfile.write(json.dumps(out).encode())

    do_POST = do_DELETE = answer

    def route(self, path, b):
        if path in ("auth/register", "auth/login"):
            email, password = b.get("email", "").strip().lower(), b.get("password", "")
            need(email and password, 400, "E-mail and password are required")
            user = users.get(email)
            if path == "auth/register":
                need(not user, 409, "This e-mail is already registered")
                set_password(email, password)
            else:
                need(user and matches(user, password), 401, "Wrong e-mail or password")
            return new_token(email)
        if path == "auth/forgot":
            email = b.get("email", "").strip().lower()
            need(email in users, 404, "No account with this e-mail")
            codes[code := f"{secrets.randbelow(10**6):06d}"] = email
            print(f"reset code for {email}: {code}", flush=True)
            return {}
        if path == "auth/reset":
            email = codes.get(code := b.get("code", ""))
            need(email in users, 400, "Wrong or used reset code")
            set_password(email, b.get("newPassword"))
            del codes[code]
            return {}
        email = tokens.get(self.headers.get("Authorization", "").removeprefix("Bearer "))
        need(email, 401, "Not logged in")
        user = users[email]
        if path == "auth/change":
            need(matches(user, b.get("currentPassword", "")), 403, "Current password is wrong")
            set_password(email, b.get("newPassword"))
            return {}
        if path == "account/reset":
            user["data"].clear()
            return {}
        if path == "account" and self.command == "DELETE":
            del users[email]
            for t in [t for t, e in tokens.items() if e == email]:
                del tokens[t]
            return {}
        need(path in ("sync/sleep", "sync/sessions", "sync/events"), 404, "Not found")
        stored = user["data"].setdefault(path, {})
        for record in b:  # the newer copy of each id wins; deletions are records with "deleted": true
            old = stored.get(record["id"])
            if old is None or record["updatedAt"] > old["updatedAt"]:
                stored[record["id"]] = record
        return list(stored.values())

    def log_message(self, fmt, *args):
        print(fmt % args, flush=True)


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1]) if len(sys.argv) > 1 else 8080), Handler)
print(f"listening on {server.server_address[1]}", flush=True)
server.serve_forever()
