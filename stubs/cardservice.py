#!/usr/bin/env python3
"""Stand-in for the card service that AppConfig names, which can't be had here.

A small working replacement written from the app's own calls. It keeps its users, sign-ins and
cards in memory, and answers every call with HTTP 200 and JSON {"response_code": N, "data": {...}},
since the app reads the outcome from the body. The token travels in X-Authorization.

    python3 stubs/cardservice.py PORT EMAIL:PASSWORD [EMAIL:PASSWORD ...]
"""
import json
import secrets
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote

users = {}        # email -> {"password": ..., "user_id": ...}
tokens = {}       # token -> email
cards = {}        # cardid -> (owner's email, card as posted, with its share link)
received = set()  # (email, cardid) of each card a user has fetched
resets = []       # emails that asked for a password reset


def add_user(email, password):
    users[email] = {"password": password, "user_id": str(len(users) + 1)}


class CardService(BaseHTTPRequestHandler):

    def reply(self, code, data=None):
        body = json.dumps({"response_code": code, "data": data or {}}).encode()
        self.send_response(200)
        self.send_header("Content-Type", "application/json")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def signed_in(self):
        return tokens.get(self.headers.get("X-Authorization", ""))

    def do_GET(self):
        prefix = "/getreceivedCardDetail/"
        if not self.path.startswith(prefix):
            return self.send_error(404)
        email = self.signed_in()
        cardid = unquote(self.path[len(prefix):])
        if email is None:
            return self.reply(401)
        if cardid not in cards:
            return self.reply(203)
        if (email, cardid) in received:
            return self.reply(202)
        received.add((email, cardid))
        self.reply(200, {"shareData": cards[cardid][1]})

    def do_POST(self):
        body = self.rfile.read(int(self.headers.get("Content-Length", 0))).decode()
        form = {key: values[0] for key, values in parse_qs(body).items()}
        email = form.get("email", "")
        if self.path == "/signin":
            user = users.get(email)
            if user is None or user["password"] != form.get("password"):
                return self.reply(202)
            token = secrets.token_hex(16)
            tokens[token] = email
            own = [card for owner, card in cards.values() if owner == email]
            return self.reply(200, {"token": token, "user_id": user["user_id"], "carddetail": own})
        if self.path == "/register":
            if email in users:
                return self.reply(202)
            add_user(email, form.get("password", ""))
            return self.reply(200, {"user_id": users[email]["user_id"]})
        if self.path == "/forgotpassword":
            if email not in users:
                return self.reply(203)
            resets.append(email)
            return self.reply(200)
        if self.path == "/changepassword":
            email = self.signed_in()
            if email is None:
                return self.reply(401)
            if users[email]["password"] != form.get("oldpassword"):
                return self.reply(203)
            users[email]["password"] = form.get("newpassword", "")
            return self.reply(200)
        if self.path == "/postCardInfo":
            email = self.signed_in()
            if email is None:
                return self.reply(401)
            links = []
            for card in json.loads(form.get("data", "{}")).get("data", []):
                card["sharelink"] = "http://%s/%s" % (self.headers["Host"], card["cardid"])
                cards[card["cardid"]] = (email, card)
                links.append({"cardid": card["cardid"], "sharelink": card["sharelink"]})
            return self.reply(200, {"carddetail": links})
        self.send_error(404)

    def log_message(self, format, *args):
        pass


if __name__ == "__main__":
    port = int(sys.argv[1])
    for given in sys.argv[2:]:
        add_user(*given.split(":", 1))
    print("card service on http://127.0.0.1:%d with %d users" % (port, len(users)), flush=True)
    ThreadingHTTPServer(("127.0.0.1", port), CardService).serve_forever()
